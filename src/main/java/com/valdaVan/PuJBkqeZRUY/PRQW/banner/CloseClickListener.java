/*
 * Click listener built for either a NativeAdView4 or a BannerAdView, with the other field left
 * null. A tap closes only the BannerAdView; for the NativeAdView4 form it does nothing.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

import com.ad.sdk.render.banner.BannerAdView;

public class CloseClickListener implements View.OnClickListener {
    public final NativeAdView4 owner;
    public final BannerAdView adView;

    public CloseClickListener(NativeAdView4 owner) {
        this.owner = owner;
        this.adView = null;
    }

    public CloseClickListener(BannerAdView adView) {
        this.owner = null;
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        // 忽略点击 (NativeAdView4); the banner's reload button closes it
        if (adView != null) {
            adView.close();
        }
    }
}
