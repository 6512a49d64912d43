/*
 * Makes the popup's content container visible when run, and does nothing if the container is null.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ShowViewRunnable3 implements Runnable {

    public final AdPopupView owner;

    public ShowViewRunnable3(AdPopupView adPopupView) {
        this.owner = adPopupView;
    }

    @Override
    public void run() {
        if (AdPopupView.getContentContainer(this.owner) != null) {
            AdPopupView.getContentContainer(this.owner).setVisibility(View.VISIBLE);
        }
    }
}
