package com.vivo.mobilead.util;

/** The SDK's open-log channel: the SDK's logger under the names the views call. */
public class VOpenLog {
    public static void w(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
