package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.device2.DeviceIdManager;

/**
 * The device-id environment that an ad request reports: whether the system's id provider refuses, the OAID it gave,
 * and the state that the SDK's server configuration sets (4, or 5 and 6, reported once while pending).
 */
public class EnvironmentUtils {
    public static volatile int state;
    public static volatile boolean stateReportPending;

    /** The system's id provider answers that it does not serve ids. */
    public static boolean isBlocked(Context context) {
        return DeviceIdManager.getInstance().getSupportState() == 0;
    }

    /** The OAID, "" without one. */
    public static String getInfo(Context context) {
        String oaid = DeviceIdManager.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }
}
