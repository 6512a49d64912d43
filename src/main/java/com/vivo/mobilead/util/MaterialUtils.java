package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** How an ad's material renders: 4 a video, 2 an image. */
public class MaterialUtils {
    public static int getRenderType(AdItem2 item) {
        return item.getVideo() != null ? 4 : 2;
    }
}
