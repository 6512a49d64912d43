/*
 * Logs each touch on the view it is attached to and returns true, which marks the event as
 * consumed.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.sdk.render.banner.BannerAdView;
import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;

public class ConsumeTouchListener implements View.OnTouchListener {

    public final BannerAdView host;

    public ConsumeTouchListener(BannerAdView adView) {host = adView;}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 72),
                XorStringDecoder.decode(new byte[]{}, 112));
        // Returning true keeps the view's own touch handling and click listeners from receiving
        // this event.
        return true;
    }
}
