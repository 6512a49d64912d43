package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * The device ids of the Chinese mobile-security alliance (MIIT) rules. They come from the phone maker's id service,
 * which the first commit doesn't hold; here there are none.
 */
public final class MiitIds {
    private MiitIds() {
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
