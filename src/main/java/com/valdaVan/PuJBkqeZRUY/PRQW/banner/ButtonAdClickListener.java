/*
 * Click listener that closes the wrapped NativeAdView2 each time the view it is registered on is
 * clicked.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ButtonAdClickListener implements View.OnClickListener {
    public final NativeAdView2 buttonAdView;

    public ButtonAdClickListener(NativeAdView2 buttonAdView) {
        this.buttonAdView = buttonAdView;
    }

    @Override
    public void onClick(View v) {
        buttonAdView.close();
    }
}
