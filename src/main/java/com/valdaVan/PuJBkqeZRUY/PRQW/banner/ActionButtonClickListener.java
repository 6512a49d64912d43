package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * Click listener that logs and closes the view
 */
public class ActionButtonClickListener implements android.view.View.OnClickListener {
    public final CountdownAdView host;

    public ActionButtonClickListener(CountdownAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View v) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 71));
        host.close();
    }
}
