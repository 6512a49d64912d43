package com.vivo.unionsdk.utils;

/** Whether the game is built for outside the Chinese market, where the checks of the Chinese device-id rules don't apply. */
public final class MiitHelper {
    private MiitHelper() {
    }

    public static boolean isOutward() {
        return false;
    }
}
