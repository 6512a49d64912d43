/*
 * Click listener that calls NativeAdManager2.closeSplash with the session it was built with,
 * closing that splash ad.
 */
package com.ad.controller;

import android.view.View;

import com.ad.slot.ReportSession;

public class SplashCloseClickListener implements View.OnClickListener {

    public final NativeAdManager2 splash;
    public final ReportSession request;

    public SplashCloseClickListener(NativeAdManager2 splash, ReportSession request) {
        this.splash = splash;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        splash.closeSplash(request);
    }
}
