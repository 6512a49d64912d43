/*
 * Click listener that closes the wrapped NativeAdView4 each time the view it is registered on is
 * clicked.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class CloseClickListener2 implements View.OnClickListener {
    public final NativeAdView4 closeAdView;

    public CloseClickListener2(NativeAdView4 closeAdView) {
        this.closeAdView = closeAdView;
    }

    @Override
    public void onClick(View v) {
        closeAdView.close();
    }
}
