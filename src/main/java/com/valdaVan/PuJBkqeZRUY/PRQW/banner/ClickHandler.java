/*
 * Click listener that holds a NativeAdView2 owner and has an empty onClick.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ClickHandler implements View.OnClickListener {

    public final NativeAdView2 owner;

    public ClickHandler(NativeAdView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
