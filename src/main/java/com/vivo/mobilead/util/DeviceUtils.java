package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** The device's name and the app's install time, as the ad requests carry them. */
public class DeviceUtils {
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** When the app was first installed (ms), 0 before the SDK starts or where it is unknown. */
    public static long getTimestamp() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The app's package name, null before the SDK starts. */
    public static String getPackageName() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }
}
