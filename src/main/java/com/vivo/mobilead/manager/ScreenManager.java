/*
 * Reports the screen's size in pixels from the given context's display metrics.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenSize;

/** The device's screen as the ad requests describe it. */
public class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These metrics follow the current orientation, so width and height swap when the device
        // rotates.
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
