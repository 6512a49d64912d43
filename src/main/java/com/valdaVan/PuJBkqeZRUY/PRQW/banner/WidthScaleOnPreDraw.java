/*
 * On its first pre-draw, shrinks the splash view's second view to four fifths of its current
 * width, then leaves later passes alone.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Pre-draw listener that shrinks the view's width to four fifths, once
 */
public class WidthScaleOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final SplashAdView2 host;

    public WidthScaleOnPreDraw(SplashAdView2 host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the resize below, which causes another layout and draw, does not run
        // this again and shrink the width repeatedly.
        SplashAdView2.getSecondView(host).getViewTreeObserver().removeOnPreDrawListener(this);
        int width = SplashAdView2.getSecondView(host).getWidth();
        SplashAdView2.getSecondView(host).getHeight();
        ViewGroup.LayoutParams layoutParams = SplashAdView2.getSecondView(host).getLayoutParams();
        // For example, 1080 becomes 1080*4/5 = 864; multiplying before dividing keeps small widths
        // from collapsing, so 7 gives 5, not 0.
        layoutParams.width = width * 4 / 5;
        SplashAdView2.getSecondView(host).setLayoutParams(layoutParams);
        return true;
    }
}
