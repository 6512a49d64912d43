package com.vivo.unionsdk.utils;

import android.util.Log;

/** The union SDK's logger: one prefix for all its tags; debug lines only while {@link #DEBUG} is on. */
public final class LOG {
    public static boolean DEBUG = true;
    private static LopPrefix prefix = LopPrefix.SDK;

    /** Which side of the SDK/service pair logs. */
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    private LOG() {
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    private static String tag(String tag) {
        return prefix + "." + tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
