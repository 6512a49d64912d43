/*
 * Thin wrapper over android.util.Log that puts a decoded prefix in front of every tag and returns
 * Log's result.
 */
package com.vivo.secboxsdk.util;

import app.crypto.StringDecoder;

import android.util.Log;

public final class SecLog {
    private static String buildTag(String tag) {
        String prefix = StringDecoder.decodeString(new byte[0], 154);
        // String.valueOf turns a null tag into the text null, so concat never receives null.
        String value = String.valueOf(tag);
        return prefix.concat(value);
    }

    public static int info(String tag, String msg) {
        return Log.i(buildTag(tag), msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(buildTag(tag), msg, tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(buildTag(tag), msg);
    }
}
