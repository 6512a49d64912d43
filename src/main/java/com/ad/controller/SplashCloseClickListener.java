package com.ad.controller;

import android.view.View;

import com.ad.slot.AdRequest;

public class SplashCloseClickListener implements View.OnClickListener {

    public final NativeAdManager2 splash;
    public final AdRequest request;

    public SplashCloseClickListener(NativeAdManager2 splash, AdRequest request) {
        this.splash = splash;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        splash.closeSplash(request);
    }
}
