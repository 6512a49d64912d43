/*
 * Handles a click on its banner view by writing a debug log entry with a trace, then closing that
 * view.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.sdk.render.banner.BannerAdView;
import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * Click listener that logs and closes the view
 */
public class ActionButtonClickListener implements android.view.View.OnClickListener {
    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    public final BannerAdView host;

    public ActionButtonClickListener(BannerAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View v) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 71));
        host.close();
    }
}
