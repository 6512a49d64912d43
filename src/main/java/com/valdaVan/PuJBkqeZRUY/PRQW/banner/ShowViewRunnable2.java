/*
 * Task that makes the native ad view's close view visible when it runs.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;

/**
 * Runnable to show view after delay
 */
public class ShowViewRunnable2 implements Runnable {
    public final NativeAdView host;

    public ShowViewRunnable2(NativeAdView host) {
        this.host = host;
    }

    @Override
    public void run() {
        // There is no null check, so the close view must exist by the time this runs.
        NativeAdView.getCloseView(host).setVisibility(android.view.View.VISIBLE);
    }
}
