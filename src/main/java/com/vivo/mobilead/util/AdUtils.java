package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Ad checks: an ad with an H5 page shows it as its end card after the video. */
public class AdUtils {
    public static boolean isEndCardEnabled(AdItem2 item) {
        return item.getH5Info() != null;
    }
}
