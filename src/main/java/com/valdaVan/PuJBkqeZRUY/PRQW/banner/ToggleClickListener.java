/*
 * Click handler for an AdPopupView that asks the popup's listener what to do before dismissing.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final AdPopupView popupView;

    public ToggleClickListener(AdPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(View view) {
        if (AdPopupView.getListener(popupView) != null) {
            // A listener result of 1 calls release(0); any other result, or no listener at all,
            // falls back to close().
            if (AdPopupView.getListener(popupView).computeOffset(AdPopupView.getHelper(popupView)) == 1) {
                popupView.release(0);
            } else {
                popupView.close();
            }
        } else {
            popupView.close();
        }
    }
}
