/*
 * Once set as a view's click listener, it replaces any earlier handler and does nothing on click;
 * the stored banner reference goes unused here.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.sdk.render.banner.BannerAdView;

/**
 * Empty click listener
 */
public class EmptyClickListener implements android.view.View.OnClickListener {
    public final BannerAdView host;

    public EmptyClickListener(BannerAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View v) {
        // Intentionally does nothing
    }
}
