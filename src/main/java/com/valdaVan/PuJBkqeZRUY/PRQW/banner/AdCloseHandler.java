/*
 * Reacts to a report session by hiding the splash close overlay and counting one pending item
 * down. It releases the owner once that count reaches zero, then clears its second view and
 * returns the count that remains.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.graphics.Color;
import android.view.View;

import com.ad.slot.ReportSession;

public class AdCloseHandler implements OffsetCalculator {

    public final SplashAdView2 owner;

    public AdCloseHandler(SplashAdView2 splashAdView) {
        this.owner = splashAdView;
    }

    @Override
    public int computeOffset(ReportSession session) {
        SplashAdView2.getFirstContainer(this.owner).setBackgroundColor(Color.TRANSPARENT);
        SplashAdView2.getFirstContainer(this.owner).setClickable(false);
        SplashAdView2.getCloseButton(this.owner).setVisibility(View.GONE);
        SplashAdView2.decrementPendingCount(this.owner);
        // Release happens only at exactly zero, so a count that was already zero or below before
        // the decrement skips it.
        if (SplashAdView2.getPendingCount(this.owner) == 0) {
            this.owner.release();
        }
        SplashAdView2.setSecondView(this.owner, null);
        return SplashAdView2.getPendingCount(this.owner);
    }
}
