/*
 * Task that makes the popup's content container visible when run, doing nothing if the container
 * is null.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

/**
 * Runnable to show content container
 */
public class ShowImageRunnable implements Runnable {
    public final AdPopupView host;

    public ShowImageRunnable(AdPopupView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (AdPopupView.getContentContainer(host) != null) {
            AdPopupView.getContentContainer(host).setVisibility(android.view.View.VISIBLE);
        }
    }
}
