package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;

/** Which action an ad's button offers: 1 download the app, 2 open the installed app, 3 view the ad's page. */
public class AdStateUtils {
    public static int getState(Context context, AdItem2 item) {
        AdRatingInfo app = item.getRatingInfo();
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            return 3;
        }
        return PackageUtils.isInstalled(context, app.getPackageName()) ? 2 : 1;
    }

    /** A web ad's button shows the media's own text where it set one. */
    public static boolean isConfigTextEnabled(AdConfig config) {
        return config != null && !TextUtils.isEmpty(config.getCustomText());
    }
}
