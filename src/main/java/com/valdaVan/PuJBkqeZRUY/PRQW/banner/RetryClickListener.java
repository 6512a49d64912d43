/*
 * Click listener that closes its BannerAdView whenever it is clicked.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.sdk.render.banner.BannerAdView;
import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final BannerAdView handler;

    public RetryClickListener(BannerAdView handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View view) {
        // Each click closes the banner.
        handler.close();
    }
}
