package com.ads.banner;

import android.app.Activity;

/**
 * Written minimally for the launch flow (issue 8; this folder is the ads-and-pay issue's): whether an ads SDK takes
 * the launch over after the permission step, and what it is told. No ads SDK is in the build, so none takes it over
 * and the splash goes on to the game activity.
 */
public class SdkBridge {
    public static boolean checkSdkAvailable(Activity activity) {
        return false;
    }

    public static void notifyActivityState(Activity activity, int state) {
    }
}
