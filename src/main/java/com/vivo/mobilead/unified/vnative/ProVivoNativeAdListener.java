package com.vivo.mobilead.unified.vnative;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/** What a {@link ProVivoNativeAd} tells the app of its load: the ad server's ads, or why there are none. */
public interface ProVivoNativeAdListener {
    void onAdReady(List<AdItem2> ads);

    void onAdFailed(VivoAdError error);
}
