package com.vivo.unionsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Settings that limit what the SDK may read from the device. */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The IMEI may not be read without the phone-state permission. */
    public static boolean canNotUseImei(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }
}
