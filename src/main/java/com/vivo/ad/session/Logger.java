/*
 * Wraps Android info and error logging, prefixing every tag, and logs nothing unless the
 * package-level enabled flag is true.
 */
package com.vivo.ad.session;

import app.crypto.XorStringDecoder;

import android.util.Log;

class Logger {
    static boolean enabled;

    public static void log(String tag, String message) {
        if (enabled)
            Log.i(XorStringDecoder.decode(new byte[]{}, 4) + tag, message);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (enabled)
            Log.e(XorStringDecoder.decode(new byte[]{}, 130) + tag, msg, throwable);
    }
}
