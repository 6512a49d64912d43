package com.ads.banner;

import android.app.Activity;

/**
 * Whether an ads SDK takes the launch over after the permission step (DeeplinkActivity), and the launch state it is
 * told. No ads SDK is in the build, so none takes it over and the splash goes on to the game activity; the ad issues
 * join their SDK here.
 */
public class SdkBridge {
    public static boolean checkSdkAvailable(Activity activity) {
        return false;
    }

    public static void notifyActivityState(Activity activity, int state) {
    }
}
