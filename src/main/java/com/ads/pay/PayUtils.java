package com.ads.pay;

import android.text.TextUtils;

import com.devicekit.DeviceInfo;

public class PayUtils {
    /** Whether the app runs in its default channel, where no channel is written into the package. */
    public static boolean isDefaultChannel() {
        return TextUtils.isEmpty(DeviceInfo.getChannel());
    }
}
