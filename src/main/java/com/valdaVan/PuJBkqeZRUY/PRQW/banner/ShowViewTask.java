/*
 * Sets the skip button of the given NativeAdView2 to VISIBLE when run. The button is looked up at
 * run time, not at construction.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ShowViewTask implements Runnable {

    public final NativeAdView2 adView;

    public ShowViewTask(NativeAdView2 view) {
        adView = view;
    }

    @Override
    public void run() {
        NativeAdView2.getSkipButton(adView).setVisibility(View.VISIBLE);
    }
}
