/*
 * Closes the splash view given to its constructor on every click, with no logging or checks.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

/**
 * Click listener for dismissing the view
 */
public class DismissClickListener implements android.view.View.OnClickListener {
    public final SplashAdView host;

    public DismissClickListener(SplashAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View v) {
        host.close();
    }
}
