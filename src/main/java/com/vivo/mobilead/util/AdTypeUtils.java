package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** Ad kinds: an app ad advertises an app that can be installed (it names the app's package). */
public class AdTypeUtils {
    public static boolean isAppAd(AdItem2 ad) {
        return ad != null && ad.getRatingInfo() != null && !TextUtils.isEmpty(ad.getRatingInfo().getPackageName());
    }
}
