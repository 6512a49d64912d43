package com.vivo.ic;

import android.os.Build;

import com.vivo.mobilead.device2.DeviceIdManager;

/** The phone the SDK runs on: its model, and whether it is the SDK maker's own phone. */
public class SystemUtils {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** The maker's own phones are those whose system id provider the SDK reads. */
    public static boolean isVivoPhone() {
        return DeviceIdManager.isTargetManufacturer();
    }
}
