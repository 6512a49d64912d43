/*
 * Gives an ad item a freshly generated id in three cases: the interaction type or link type is
 * non-zero, the first media item has a media type above 10, or the ad style is 1. The first case
 * overwrites any existing id. The other two run only while the id is still empty, so an id already
 * present survives them.
 */
package com.vivo.mobilead.util.broadcast;

import app.crypto.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMediaItem;

import java.util.List;
import java.util.UUID;

public class AdIdHelper {
    //生成uuid
    public static String generateId() {
        // A random UUID with one decoded substring removed from it.
        return UUID.randomUUID().toString().replace(StringDecoder.decodeString(new byte[]{}, 243), "");
    }

    // 为单个广告项填充adId
    public static void fillAdId(AdItem2 adItem) {
        if (adItem == null || adItem.getAdConfig() == null) {
            return;
        }

        AdConfig adConfig = adItem.getAdConfig();

        // Skips only when both values are zero. For example, interaction 0 and link 2 still gets a
        // new id.
        if (!(adConfig.getInteractionType() == 0 && adConfig.getLinkType() == 0)) {
            adItem.setAdId(generateId());
        }

        if (TextUtils.isEmpty(adItem.getAdId())) {
            List<AdMediaItem> adMediaItems =  adItem.getAdConfig().getMediaItems();
            if (adMediaItems != null && adMediaItems.size() > 0) {
                AdMediaItem adMediaItem = adMediaItems.get(0);
                if (adMediaItem != null) {
                    if(adMediaItem.getMediaType() > 10) {
                        adItem.setAdId(generateId());
                    }
                }
            }
        }
        if (TextUtils.isEmpty(adItem.getAdId())) {
            if (adConfig.getAdStyle() == 1) {
                adItem.setAdId(generateId());
            }
        }
    }

    // 为广告列表中的每个广告项填充adId
    public static void fillAdIds(List<AdItem2> adItems) {
        if (adItems == null || adItems.isEmpty()) {
            return;
        }

        // Items are changed in place, and fillAdId ignores null elements.
        for (AdItem2 adItem : adItems) {
            fillAdId(adItem);
        }
    }
}
