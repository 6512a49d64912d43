package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;

public class ConsumeTouchListener implements View.OnTouchListener {

    public final WebAdView host;

    public ConsumeTouchListener(WebAdView adView) {host = adView;}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 72),
                XorStringDecoder.decode(new byte[]{}, 112));
        return true;
    }
}
