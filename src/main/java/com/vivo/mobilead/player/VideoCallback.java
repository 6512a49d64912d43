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

    void onVideoStop();

    void onVideoBuffering(int progress);
}
