/*
 * Handles a tap on the splash close button by clearing the first container's background and
 * clickability and hiding the button. It then closes whichever of the two views exist and releases
 * the owner.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.graphics.Color;
import android.view.View;

public class CloseClickListener3 implements View.OnClickListener {

    public final SplashAdView2 owner;

    public CloseClickListener3(SplashAdView2 splashAdView) {
        this.owner = splashAdView;
    }

    @Override
    public void onClick(View view) {
        SplashAdView2.getFirstContainer(this.owner).setBackgroundColor(Color.TRANSPARENT);
        SplashAdView2.getFirstContainer(this.owner).setClickable(false);
        SplashAdView2.getCloseButton(this.owner).setVisibility(View.GONE);
        if (SplashAdView2.getFirstView(this.owner) != null) {
            SplashAdView2.getFirstView(this.owner).close();
        }
        if (SplashAdView2.getSecondView(this.owner) != null) {
            SplashAdView2.getSecondView(this.owner).close();
        }
        // Unlike the report-session path in AdCloseHandler, release here does not wait for a
        // pending count to reach zero.
        this.owner.release();
    }
}
