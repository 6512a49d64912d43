/*
 * Decides where an ad leads and starts it. open tries the installed app's launch intent first and
 * falls back to the landing url, while the page openers prefer the end page url over the landing
 * url. Each path ends in start, which adds the new-task flag for a non-Activity context and turns
 * a refused launch into false plus a log line instead of an exception.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;

/** Opens what an ad leads to: the installed app, else its page (landing or end page) in the browser. */
public class AdOpener {
    private static final String TAG = "AdOpener";

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    /**
     * Shifts right and masks the lowest bit, so the result is only 0 or 1; flags 6 (binary 110)
     * gives 1 for bits 1 and 2 and 0 for bit 0.
     */
    public static int getBit(int flags, int bit) {
        return (flags >> bit) & 1;
    }

    /** Opens the ad's app if it is installed (1), else its landing page (2); 0 when neither opens. */
    public static int open(Context context, AdItem2 item) {
        // A missing rating info leaves the package null, and that null is passed to isInstalled as
        // is.
        String packageName = item.getRatingInfo() == null ? null : item.getRatingInfo().getPackageName();
        if (isAppInstalled(context, packageName)) {
            // getLaunchIntentForPackage returns null for a package without a launcher activity,
            // and the method then falls through to the landing page.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null && start(context, launch)) {
                return 1;
            }
        }
        // A failed app launch also reaches this line, so 2 means the browser intent started and 0
        // means neither did.
        return item.hasLandingPage() && openUrl(context, item.getLandingUrl()) ? 2 : 0;
    }

    public static boolean openLandingPage(Context context, AdItem2 item, boolean autoDownload, boolean fromButton,
                                          BackUrlInfo backUrlInfo, String sourceAppend, int action, int scene,
                                          int showStyle, boolean finished, String closeReason, int position,
                                          boolean closing) {
        // A null or empty end page url falls back to the landing url; the remaining parameters are
        // not read.
        String url = TextUtils.isEmpty(item.getEndPageUrl()) ? item.getLandingUrl() : item.getEndPageUrl();
        return openUrl(context, url);
    }

    public static boolean openEndPage(Context context, AdItem2 item, boolean autoDownload, boolean fromButton,
                                      BackUrlInfo backUrlInfo, String sourceAppend, int action, int scene, int showStyle,
                                      boolean finished, String closeReason, int position, boolean closing, int source) {
        // Passes every argument except source, so both page openers open the same url.
        return openLandingPage(context, item, autoDownload, fromButton, backUrlInfo, sourceAppend, action, scene,
                showStyle, finished, closeReason, position, closing);
    }

    private static boolean openUrl(Context context, String url) {
        // Uri.parse does not validate, so a malformed url fails only when startActivity finds no
        // handler, and start then returns false.
        return !TextUtils.isEmpty(url) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws and the open reports false.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "cannot open: " + e.getMessage());
            return false;
        }
    }
}
