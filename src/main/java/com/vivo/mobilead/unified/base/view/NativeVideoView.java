/*
 * Tracks whether the video has started and turns start and pause calls into media listener events.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view a native video ad plays in; its playback states go to the media listener. */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (mediaListener != null) {
            // The first start after creation or release reports onVideoStart; later starts report
            // onVideoPlay.
            if (playing) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        playing = true;
    }

    public void pause() {
        // Pause never clears playing, so a start after a pause reports onVideoPlay.
        if (playing && mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        // The listener is dropped, so no events are sent until setMediaListener is called again.
        playing = false;
        mediaListener = null;
    }
}
