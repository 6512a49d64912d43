/*
 * Click listener that closes the GifBannerView it was built with whenever the bound view is
 * tapped.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final GifBannerView owner;
    public ActionClickListener(GifBannerView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        owner.close();
    }
}
