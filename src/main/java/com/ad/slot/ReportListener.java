package com.ad.slot;

import com.ad.render.NativeAd;

/** Told by {@link ReportSession} when its ad has loaded or failed. */
public interface ReportListener {
    void onAdLoaded(NativeAd ad);

    void onError(String status, String sessionId);
}
