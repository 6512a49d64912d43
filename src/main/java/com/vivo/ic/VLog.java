/*
 * Writes to the Android log; String.valueOf turns a null message into the text null.
 */
package com.vivo.ic;

import android.util.Log;

/** The download library's logger. */
public class VLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
