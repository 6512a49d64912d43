package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final RetryAdView handler;

    public RetryClickListener(RetryAdView handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View view) {
        handler.close();
    }
}
