/*
 * Runnable that makes a SplashAdView2's close button visible when run, and does nothing if the
 * button is null.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final SplashAdView2 owner;
    public ShowViewRunnable(SplashAdView2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (SplashAdView2.getCloseButton(owner) != null) {
            SplashAdView2.getCloseButton(owner).setVisibility(View.VISIBLE);
        }
    }
}
