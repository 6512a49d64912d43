/*
 * Click listener holding a SplashAdView whose onClick is empty, so a tap on the bound view
 * triggers no action.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class AdHolderClickListener implements View.OnClickListener {
    public final SplashAdView owner;
    
    public AdHolderClickListener(SplashAdView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        // 忽略点击
    }
}
