/*
 * Thin wrappers over android.util.Log with several names for each level: log is verbose, debug and
 * d are debug, warn is warn, i, info and logMessage are info, and e, error and logError are error.
 * String.valueOf prints a null message as "null".
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's logger. */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Logs only the throwable's toString under the fixed tag vivo-ad, without its stack trace.
     */
    public static void logError(Throwable error) {
        logError("vivo-ad", String.valueOf(error));
    }
}
