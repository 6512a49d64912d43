/*
 * Routes a click to the first or second ad view of a SplashAdView2, based on the session names of
 * the first two ad data entries. The ad data list therefore needs at least two entries.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import android.view.View;

/**
 * Forwards the click to the first or the second ad view, depending on which sessions are valid.
 */
public class TabClickListener implements View.OnClickListener {
    public final SplashAdView2 tabs;

    public TabClickListener(SplashAdView2 tabs) {
        this.tabs = tabs;
    }


    @Override
    public void onClick(View view) {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{},244), XorStringDecoder.decode(new byte[]{},197) + tabs.getAdDataList().get(0).getSessionName() + XorStringDecoder.decode(new byte[]{},6) + tabs.getAdDataList().get(1).getSessionName());
        if (tabs.areBothValid(tabs.getAdDataList().get(0).getSessionName(), tabs.getAdDataList().get(1).getSessionName())) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},21), StringDecoder.decodeString(new byte[]{},179) + tabs.getFirstDelay() + StringDecoder.decodeString(new byte[]{},78) + tabs.getSecondDelay());
            // When both sessions are valid, the larger delay wins and ties go to the first view.
            // For example, delays 3 and 3 pick the first view.
            if(tabs.getFirstDelay() >= tabs.getSecondDelay()) {
                // callOnClick runs the child's listener directly, with no touch event.
                tabs.getFirstView().getViews().get(0).callOnClick();
            }else {
                tabs.getSecondView().getViews().get(0).callOnClick();
            }

        } else if (tabs.isValidType(tabs.getAdDataList().get(0).getSessionName())) {
            tabs.getFirstView().getViews().get(0).callOnClick();
        } else if (tabs.isValidType(tabs.getAdDataList().get(1).getSessionName())) {
            tabs.getSecondView().getViews().get(0).callOnClick();
        }
    }
}
