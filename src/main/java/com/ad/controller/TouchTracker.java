/*
 * Records where on an interstitial ad view the user first touched, as fractions of the view's
 * measured width and height. It stores them on the InterstitialAdManager through its static
 * setters, then logs both.
 */
package com.ad.controller;

import app.crypto.StringDecoder;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.i.b.e;

import app.util.Logger;

/**
 * Vivo 广告触摸位置跟踪处理器
 * 跟踪用户在广告视图上的触摸位置，用于计算点击位置比率
 */
public class TouchTracker implements View.OnTouchListener {
    public final InterstitialAdManager adCache;
    public final e view;

    public TouchTracker(InterstitialAdManager adCache, e view) {
        this.adCache = adCache;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is sampled; move and up events leave the stored ratios as they
        // were. Example: a touch at x=270 on a view 1080 pixels wide stores a width ratio of 0.25.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // This is float division, so a view with a measured size of 0 gives Infinity or NaN
            // instead of throwing.
            float touchMaxX = view.getMeasuredWidth();
            float touchMaxY = view.getMeasuredHeight();
            float touchX = event.getX();
            float touchY = event.getY();
            InterstitialAdManager.setWidthRatio(adCache, touchX / touchMaxX);
            InterstitialAdManager.setHeightRatio(adCache, touchY / touchMaxY);
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 210),
                    StringDecoder.decodeString(new byte[]{}, 151) + InterstitialAdManager.getWidthRatio(adCache)
                            + StringDecoder.decodeString(new byte[]{}, 8) + InterstitialAdManager.getHeightRatio(adCache)
            );
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
