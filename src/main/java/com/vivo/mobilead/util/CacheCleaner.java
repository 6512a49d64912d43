package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.util.imageload.ImageLoader;

/** Network state for the SDK's requests, and the clean-up when the app's last page closes. */
public class CacheCleaner {
    /** 0 without a connected network, else the connected network's type + 1. */
    public static int checkNetworkState(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }

    /** A request is blocked while no network is connected. */
    public static boolean isBlocked(Context context) {
        return checkNetworkState(context) == 0;
    }

    /** Whether the system restricts this app's background data (Data Saver). */
    public static boolean isRestricted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The bytes in the app's cache folder, where the SDK keeps its materials. */
    public static long getCacheSize(Context context) {
        return folderSize(context.getCacheDir());
    }

    private static long folderSize(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (java.io.File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    /** Drops the image loads still waiting for their callers. */
    public static void clean() {
        ImageLoader.getLoadingTasks().clear();
    }
}
