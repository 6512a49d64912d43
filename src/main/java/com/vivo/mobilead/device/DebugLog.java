package com.vivo.mobilead.device;

import app.crypto.StringDecoder;

import app.log.LogHelper;

public final class DebugLog {
    private static boolean enabled;

    public static void log(Object o) {
        if (enabled) {
            String content = (o == null ? StringDecoder.decodeString(new byte[]{}, 160) : o)
                    .toString();
            LogHelper.debug(StringDecoder.decodeString(new byte[]{}, 0), content);
        }
    }

}
