package com.vivo.mobilead.player;

/** Told of an ad video's playback. */
public interface VideoCallback {
    void onVideoStart();

    void onVideoPrepared();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoProgress(long position, long duration);

    void onVideoError(int what, int extra, String message);

    default void onVideoStop() {
    }

    default void onVideoBuffering(int progress) {
    }

    /** The player's view was shown (non-zero) or hidden. */
    default void onVisibilityChanged(int state) {
    }

    /** The player has told of the video's rendering starting. */
    default void onVideoInfo() {
    }
}
