/*
 * Six callbacks for a video's playback; NativeVideoView sends onVideoStart on a first start,
 * onVideoPlay on later starts, and onVideoPause.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** A video ad's playback states. */
public interface MediaListener {
    void onVideoCached();

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
