/*
 * Wraps an android.widget.VideoView as a template node and relays its player events to a
 * VideoCallback. The template sets src through setAttribute, load hands it to the player, and
 * start, pause, resume and release drive playback. A main-thread Runnable reports the position and
 * duration while the video plays, and each path that stops playback removes it. The MediaPlayer
 * only becomes known once the video is prepared, so mute and the start position are applied at
 * that point.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdMaterial;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoCallback;

/**
 * The template's video node: plays its source (the template's {@code src}) in an Android VideoView and tells the
 * callback of its start, pause, resume, progress (every 500 ms), completion and errors.
 */
public class VideoView extends NativeViewBase {
    /**
     * Attribute keys arrive as hash codes of their names, so "src" is recognised by comparing
     * against its hash.
     */
    private static final int KEY_SRC = "src".hashCode();
    private final android.widget.VideoView player;
    /**
     * Bound to the main looper, so progress reports run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCallback callback;
    private MediaPlayer mediaPlayer;
    private String src;
    private String coverUrl;
    private int videoDuration;
    private String positionInfo;
    private AdMaterial materialInfo;
    private boolean autoPlay;
    private boolean rewardMode;
    private boolean muted;
    private long startPosition;
    private long playStartTime;
    /**
     * Reposts itself every 500 ms until it is removed by completion, error, pause, release or
     * showError.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onVideoProgress(getCurrentPosition(), getDuration());
            }
            handler.postDelayed(this, 500);
        }
    };

    public VideoView(VafContext context, ViewCache cache) {
        super(context, cache);
        player = new android.widget.VideoView(context.forViewConstruction());
        // Makes the Android video view the view the framework shows for this node.
        __mNative = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept only from preparation until release; applyMute does nothing while it is
                // null.
                mediaPlayer = mp;
                applyMute();
                // Only a positive start position seeks, so 0 plays from the beginning.
                if (startPosition > 0) {
                    player.seekTo((int) startPosition);
                }
                if (callback != null) {
                    callback.onVideoPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Progress stops at the end of the video.
                handler.removeCallbacks(progressTask);
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (callback != null) {
                    callback.onVideoError(what, extra, "");
                }
                // Returning true marks the error as handled, so the Android VideoView neither
                // shows its own error dialog nor calls the completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Of all info events, only the start of video rendering is passed on.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && callback != null) {
                    callback.onVideoInfo();
                }
                return false;
            }
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == KEY_SRC) {
            src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setVideoCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setVideoDuration(int seconds) {
        this.videoDuration = seconds;
    }

    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setMaterialInfo(AdMaterial materialInfo) {
        this.materialInfo = materialInfo;
    }

    public void setProgressVisible(boolean visible) {
        player.setKeepScreenOn(visible);
    }

    public void setRewardMode(boolean rewardMode) {
        this.rewardMode = rewardMode;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            // Sets the same volume on both channels: 0 when muted, 1 (full) otherwise.
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setStartPosition(long position) {
        this.startPosition = position;
    }

    /** Sets the video's source on the player (the node's src), when it has one. */
    public void load() {
        // A null or empty src leaves the player untouched.
        if (!TextUtils.isEmpty(src)) {
            player.setVideoURI(Uri.parse(src));
        }
    }

    public void start() {
        player.start();
        // Removing before posting keeps repeated starts from running two progress loops at once,
        // which would report twice as often.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    public void pause() {
        player.pause();
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    public void resume() {
        // Same as start except for the callback, which is told onVideoResume.
        player.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (callback != null) {
            callback.onVideoResume();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        player.stopPlayback();
        // Later mute changes reach no player until the next preparation sets this field again.
        mediaPlayer = null;
    }

    public void onPlayStarted() {
        playStartTime = System.currentTimeMillis();
    }

    /** How long it has played since it started (ms). */
    public long getPlayTime() {
        // 0 until onPlayStarted is called. For example, started at 10,000 ms and read at 13,500
        // ms, it gives 3,500.
        return playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;
    }

    public long getResumePosition() {
        return getCurrentPosition();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** The video's length (ms): the player's, else the ad's. */
    public int getDuration() {
        int duration = player.getDuration();
        // Before preparation the player reports no positive length, so a 15-second ad gives 15 ×
        // 1000 = 15,000.
        return duration > 0 ? duration : videoDuration * 1000;
    }

    /** The video cannot go on: the player is hidden. */
    public void showError() {
        handler.removeCallbacks(progressTask);
        // The player is hidden, not released; playback is not stopped here.
        player.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (callback != null) {
            // Only a visibility of 1 is passed on as 1; every other value, including 0, is
            // reported as 0.
            callback.onVisibilityChanged(visibility == 1 ? 1 : 0);
        }
    }
}
