/*
 * Click handler that closes the ImageBannerView it holds; that banner attaches it to its content
 * image.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class BannerClickListener2 implements View.OnClickListener {
    public final ImageBannerView bannerView;

    public BannerClickListener2(ImageBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View view) {
        bannerView.close();
    }
}
