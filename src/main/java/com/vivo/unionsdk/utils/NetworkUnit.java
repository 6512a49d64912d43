/*
 * Reports whether the device has a connected network and whether it is Wi-Fi, by reading the
 * active network from the system connectivity service. getConnectionType gives the answer, and the
 * two boolean checks compare it with the constants.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state. */
public final class NetworkUnit {
    public static final String NONE = "none";
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";

    private NetworkUnit() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // If there is no active network, or it is not yet connected, the answer is none, and so is
        // it when the connectivity service is missing.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        return WIFI.equals(getConnectionType(context));
    }

    public static boolean isNetConnected(Context context) {
        return !NONE.equals(getConnectionType(context));
    }
}
