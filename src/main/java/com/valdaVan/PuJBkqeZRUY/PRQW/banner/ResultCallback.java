/*
 * Finishes one pending splash step for a SplashAdView2: it clears the first container's background
 * and clickability, hides the close button, and decrements the pending count.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.graphics.Color;
import android.view.View;

import com.ad.slot.ReportSession;

public class ResultCallback implements OffsetCalculator {
    public final SplashAdView2 splashView;

    public ResultCallback(SplashAdView2 splashView) {
        this.splashView = splashView;
    }

    @Override
    public int computeOffset(ReportSession result) {
        SplashAdView2.getFirstContainer(splashView).setBackgroundColor(Color.TRANSPARENT);
        SplashAdView2.getFirstContainer(splashView).setClickable(false);
        SplashAdView2.getCloseButton(splashView).setVisibility(View.GONE);
        SplashAdView2.decrementPendingCount(splashView);
        // The view is released only when the count reaches zero. The remaining count is returned;
        // for example, 2 pending gives 1 and no release.
        if (SplashAdView2.getPendingCount(splashView) == 0) {
            splashView.release();
        }
        SplashAdView2.setFirstView(splashView, null);
        return SplashAdView2.getPendingCount(splashView);
    }
}
