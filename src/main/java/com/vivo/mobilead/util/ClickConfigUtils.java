package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;

/** Whether a click in the retain dialog starts the app's download by itself: config flag bit 1 (area), bit 2 (button). */
public class ClickConfigUtils {
    public static boolean isDialogAutoDownload(AdItem2 item) {
        return flag(item, 1);
    }

    public static boolean isButtonAutoDownload(AdItem2 item) {
        return flag(item, 2);
    }

    private static boolean flag(AdItem2 item, int bit) {
        AdConfig config = item.getAdConfig();
        return config != null && AdOpener.getBit(config.getFlags(), bit) == 1;
    }
}
