/*
 * Click listener that ignores every click and only keeps a reference to its BannerView.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public final BannerView owner;

    public NoOpClickListener(BannerView bannerView) {owner = bannerView;}

    @Override
    public void onClick(View v){
    }

}
