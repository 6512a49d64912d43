/*
 * Click listener that closes the wrapped NativeAdView on every click of the view it is registered
 * on.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;
import android.view.View;

public class ImageAdClickListener implements View.OnClickListener {
    public final NativeAdView imageAdView;

    public ImageAdClickListener(NativeAdView imageAdView) {
        this.imageAdView = imageAdView;
    }

    @Override
    public void onClick(View v) {
        imageAdView.close();
    }
}
