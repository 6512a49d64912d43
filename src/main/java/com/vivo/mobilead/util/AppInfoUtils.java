package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** The app row (name, version, size, developer) shows for an ad of a named app. */
public class AppInfoUtils {
    public static boolean shouldShowAppInfo(AdItem2 item) {
        return item.getRatingInfo() != null && !TextUtils.isEmpty(item.getRatingInfo().getAppName());
    }
}
