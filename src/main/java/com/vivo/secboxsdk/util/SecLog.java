package com.vivo.secboxsdk.util;

import app.crypto.StringDecoder;

import android.util.Log;

public final class SecLog {
    private static String buildTag(String tag) {
        String prefix = StringDecoder.decodeString(new byte[0], 154);
        String value = String.valueOf(tag);
        return prefix.concat(value);
    }

    public static int info(String tag, String msg) {
        String tag2;
        tag2 = buildTag(tag);

        return Log.i(tag2, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        String tag2;
        tag2 = buildTag(tag);

        return Log.e(tag2, msg, tr);
    }

    public static int error(String tag, String msg) {
        String tag2;
        tag2 = buildTag(tag);

        return Log.e(tag2, msg);
    }
}
