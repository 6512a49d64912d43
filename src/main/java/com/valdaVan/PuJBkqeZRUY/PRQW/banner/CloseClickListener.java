package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final NativeAdView4 owner;
    public CloseClickListener(NativeAdView4 owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        // 忽略点击
    }
}
