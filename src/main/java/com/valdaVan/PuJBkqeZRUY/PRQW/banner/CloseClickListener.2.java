package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final ReloadAdView adView;

    public CloseClickListener(ReloadAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        adView.close();
    }
}
