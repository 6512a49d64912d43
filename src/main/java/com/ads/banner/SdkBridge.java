package com.ads.banner;

import android.app.Activity;

import app.util.Logger;

/**
 * Whether an ads SDK takes the launch over after the permission step (DeeplinkActivity): it does when its class is in
 * the app, and it is then told the launch state. No ads SDK is in the build (its class name is hidden too), so none
 * takes it over and the splash goes on to the game activity.
 */
public class SdkBridge {
    public static boolean checkSdkAvailable(Activity activity) {
        return AdBannerHelper.isClassAvailable(AdBannerHelper.adClassName);
    }

    public static void notifyActivityState(Activity activity, int state) {
        Logger.logInfo("SdkBridge", activity.getClass().getName() + " state " + state);
    }
}
