package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.slot.AdManager;

/**
 * Runnable that resumes loading on the ad manager
 */
public class ReportRunnable implements Runnable {
    public final SplashAdView2 host;

    public ReportRunnable(SplashAdView2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        AdManager.getAdManager().resumeLoading();
    }
}
