package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/** The device's model and identifiers. */
public final class Device {
    private Device() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        return ImeiUtis.getImei(context);
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
