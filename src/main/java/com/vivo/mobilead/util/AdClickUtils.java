package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickEvent;

/** A click on an ad: reported, then the ad opens (or its player handles it first, through the callback). */
public class AdClickUtils {
    /** The player's say in a click: it may take the click over, and hears when nothing could be opened. */
    public interface ClickCallback {
        boolean onIntercept(AdItem2 item);

        void onOpenFailed(AdItem2 item);
    }

    public static void click(Context context, AdItem2 item, AdClickEvent event) {
        clickWithCallback(context, item, event, null);
    }

    /** The click's result: 1 the app opened, 2 its page opened (or the player took the click), 0 nothing opened. */
    public static int clickWithCallback(Context context, AdItem2 item, AdClickEvent event, ClickCallback callback) {
        ClickReporter.report(null, event);
        if (callback != null && callback.onIntercept(item)) {
            return 2;
        }
        int result = AdOpener.open(context, item);
        if (result == 0 && callback != null) {
            callback.onOpenFailed(item);
        }
        return result;
    }
}
