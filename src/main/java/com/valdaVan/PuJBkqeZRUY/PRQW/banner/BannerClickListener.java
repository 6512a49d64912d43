/*
 * Listener for a banner's close image that calls BannerView.close when tapped, which also recycles
 * the banner's cached background bitmap.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
public class BannerClickListener implements View.OnClickListener {
    public final BannerView banner;
    
    public BannerClickListener(BannerView banner) {
        this.banner = banner;
    }
    
    @Override
    public void onClick(View view) {
        banner.close();
    }
}
