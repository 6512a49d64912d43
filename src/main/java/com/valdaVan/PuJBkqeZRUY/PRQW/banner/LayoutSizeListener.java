/*
 * Global-layout listener that stretches the app icon inside a NativeAdView2's content view to the
 * content view's full size. It stays registered until, after a layout pass, the icon is at least
 * as wide and as tall as the container.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;

import attrIds09.IdRes;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativeAdView2 adView;

    public LayoutSizeListener(NativeAdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void onGlobalLayout() {

        int containerWidth = NativeAdView2.getContentView(adView).getWidth();
        int containerHeight = NativeAdView2.getContentView(adView).getHeight();
        View appIcon = NativeAdView2.getContentView(adView).findViewById(IdRes.appIcon);
        int appIconWidth = appIcon.getWidth();
        int appIconHeight = appIcon.getHeight();
        // Example: a 300x200 container with a 300x150 icon triggers a resize to 300x200. The next
        // layout pass finds no smaller side and unregisters the listener.
        if (appIconWidth < containerWidth || appIconHeight < containerHeight) {
            ViewGroup.LayoutParams params = appIcon.getLayoutParams();
            params.width = containerWidth;
            params.height = containerHeight;
            appIcon.setLayoutParams(params);
        } else {
            NativeAdView2.getContentView(adView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
