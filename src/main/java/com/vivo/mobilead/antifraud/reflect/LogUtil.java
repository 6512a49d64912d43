package com.vivo.mobilead.antifraud.reflect;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.util.Log;

public final class LogUtil {
    private static boolean enabled = false;

    private static int level = 5;
    public static String tag = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 84));

    private static String format(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            if (obj instanceof String[]) {
                objArr[i] = arrayToString((String[]) obj);
            }
        }
        return new StringBuilder(XorStringDecoder.decode(new byte[]{-125}, 216)).append(Thread.currentThread().getId()).append(StringDecoder.decodeString(new byte[]{}, 212)).append(String.format(str, objArr)).toString();
    }

    public static void d(String str, String str2, Object... objArr) {
        if (!enabled || level > 3) {
            return;
        }
        Log.d(str, format(str2, objArr));
    }

    public static void i(String str, String str2, Object... objArr) {
        if (!enabled || level > 4) {
            return;
        }
        Log.i(str, format(str2, objArr));
    }

    public static void printStack(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    private static void v(String str, String str2, Object... objArr) {
        if (!enabled || level > 2) {
            return;
        }
        Log.v(str, format(str2, objArr));
    }

    public static void w(String str, String str2, Object... objArr) {
        if (!enabled || level > 5) {
            return;
        }
        Log.w(str, format(str2, objArr));
    }

    private static String arrayToString(String[] strArr) {
        int i = 0;
        if (strArr.length == 0) {
            return StringDecoder.decodeString(new byte[]{}, 83);
        }
        StringBuilder sb = new StringBuilder(XorStringDecoder.decode(new byte[]{1}, 90));
        for (int length = strArr.length - 1; i < length; i++) {
            sb.append(strArr[i]);
            sb.append(XorStringDecoder.decode(new byte[]{81, 113}, 125));
        }
        sb.append(strArr[strArr.length - 1]);
        return sb.append(StringDecoder.decodeString(new byte[]{}, 101)).toString();
    }

    private static void setLevel(int i) {
        level = i;
    }

    public static void e(String str, String str2, Object... objArr) {
        if (!enabled || level > 6) {
            return;
        }
        Log.e(str, format(str2, objArr));
    }

    // Logs regardless of the enabled flag.
    private static void forceError(String str, String str2, Object... objArr) {
        if (level <= 6) {
            Log.e(str, format(str2, objArr));
        }
    }
}
