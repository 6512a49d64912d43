package com.vivo.mobilead.provider;

import android.content.Context;

/** The system id provider's OAID and VAID, through StatsReporter; null where the system has no such provider. */
public class DeviceInfoUtil {
    public static String getOaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfSupported(context);
        return reporter == null ? null : reporter.getPrimaryIdOrResolve();
    }

    public static String getVaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfSupported(context);
        return reporter == null ? null : reporter.resolveSecondaryId();
    }

    /** "1" where the system serves the ids, else "0". */
    public static String getSupportStatus(Context context) {
        return StatsReporter.isSupported() ? "1" : "0";
    }
}
