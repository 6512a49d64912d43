package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

/**
 * Empty click listener
 */
public class EmptyClickListener implements android.view.View.OnClickListener {
    public final CountdownAdView host;

    public EmptyClickListener(CountdownAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View v) {
        // Intentionally does nothing
    }
}
