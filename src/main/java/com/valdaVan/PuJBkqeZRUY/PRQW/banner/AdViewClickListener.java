/*
 * Click listener tied to a SplashAdView2 whose onClick handler is empty, so clicks on its view do
 * nothing.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class AdViewClickListener implements View.OnClickListener {
    public final SplashAdView2 adView;

    public AdViewClickListener(SplashAdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
    }
}
