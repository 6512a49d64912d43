/*
 * Sends an object's text to the debug logger under a fixed tag, but only while enabled is set, and
 * substitutes fixed text for null.
 */
package com.vivo.mobilead.device;

import app.crypto.StringDecoder;

import app.util.Logger;

public final class DebugLog {
    private static boolean enabled;

    public static void log(Object o) {
        if (enabled) {
            String content = (o == null ? StringDecoder.decodeString(new byte[]{}, 160) : o)
                    .toString();
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 0), content);
        }
    }

}
