/*
 * Gates Android log output behind a static on/off flag and a minimum priority, and prefixes each
 * message with the calling thread's id. The public d, i, w and e methods each check both gates
 * before calling format, which first turns any String[] argument into one string through
 * arrayToString and then applies String.format. Both gates are static state shared by every
 * caller; enabled starts false and level starts at WARN.
 */
package com.vivo.mobilead.antifraud.reflect;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.util.Log;

public final class LogUtil {
    /**
     * Master switch checked first by the d, i, v, w and e methods; printStack checks only this
     * flag.
     */
    private static boolean enabled = false;

    /**
     * Minimum priority, using the android.util.Log constants; a call logs only when level is at or
     * below its own priority, so with WARN (5) the debug (3) and info (4) calls are dropped while
     * w and e pass.
     */
    private static int level = Log.WARN;
    public static String tag = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 84));

    /**
     * Rewrites String[] entries of args in place, so the caller's varargs array is changed; other
     * argument types are left for String.format to handle.
     */
    private static String format(String message, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String[]) {
                args[i] = arrayToString((String[]) arg);
            }
        }
        return new StringBuilder(XorStringDecoder.decode(new byte[]{-125}, 216)).append(Thread.currentThread().getId()).append(StringDecoder.decodeString(new byte[]{}, 212)).append(String.format(message, args)).toString();
    }

    public static void d(String logTag, String message, Object... args) {
        if (!enabled || level > Log.DEBUG) {
            return;
        }
        Log.d(logTag, format(message, args));
    }

    public static void i(String logTag, String message, Object... args) {
        if (!enabled || level > Log.INFO) {
            return;
        }
        Log.i(logTag, format(message, args));
    }

    public static void printStack(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    private static void setEnabled(boolean value) {
        enabled = value;
    }

    private static void v(String logTag, String message, Object... args) {
        if (!enabled || level > Log.VERBOSE) {
            return;
        }
        Log.v(logTag, format(message, args));
    }

    public static void w(String logTag, String message, Object... args) {
        if (!enabled || level > Log.WARN) {
            return;
        }
        Log.w(logTag, format(message, args));
    }

    private static String arrayToString(String[] values) {
        int i = 0;
        if (values.length == 0) {
            return StringDecoder.decodeString(new byte[]{}, 83);
        }
        StringBuilder sb = new StringBuilder(XorStringDecoder.decode(new byte[]{1}, 90));
        // Appends every element except the last, each followed by the separator, then appends the
        // last alone, so no separator trails; a one-element array skips the loop.
        for (int length = values.length - 1; i < length; i++) {
            sb.append(values[i]);
            sb.append(XorStringDecoder.decode(new byte[]{81, 113}, 125));
        }
        sb.append(values[values.length - 1]);
        return sb.append(StringDecoder.decodeString(new byte[]{}, 101)).toString();
    }

    private static void setLevel(int value) {
        level = value;
    }

    public static void e(String logTag, String message, Object... args) {
        if (!enabled || level > Log.ERROR) {
            return;
        }
        Log.e(logTag, format(message, args));
    }

    // Logs regardless of the enabled flag.
    private static void forceError(String logTag, String message, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(logTag, format(message, args));
        }
    }
}
