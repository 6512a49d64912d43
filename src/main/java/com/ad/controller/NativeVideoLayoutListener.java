/*
 * Waits for the first global layout of a native video view, then starts it, but only while its ad
 * container is shown and the manager still has a current activity.
 */
package com.ad.controller;

import android.view.ViewTreeObserver;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/** Starts the native video once it is laid out in its container. */
public class NativeVideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final NativeAdManager manager;
    private final NativeVideoView videoView;
    private final VivoNativeAdContainer container;

    public NativeVideoLayoutListener(NativeAdManager manager, NativeVideoView videoView, VivoNativeAdContainer container) {
        this.manager = manager;
        this.videoView = videoView;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the check runs once; later layouts never start the video again.
        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (container.isShown() && manager.currentActivity != null) {
            videoView.start();
        }
    }
}
