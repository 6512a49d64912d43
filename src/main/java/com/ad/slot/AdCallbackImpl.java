/*
 * Handles load results for the request held in an AdLoadTask, logging success or error together
 * with that request's user id.
 */
package com.ad.slot;

import crypto.StringCrypto;
import app.crypto.StringDecoder;

import com.ad.render.NativeAd;

import app.util.Logger;

public class AdCallbackImpl implements ReportListener {

    public final AdLoadTask adHolder;

    public AdCallbackImpl(AdLoadTask holder) {
        adHolder = holder;
    }

    @Override
    public void onError(String status, String sessionId) {
        Logger.logDebug(StringCrypto.decode(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 107) + adHolder.request.getUserId());
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        // Only the success path stores anything: the ad goes into the AdSettings singleton keyed
        // by the request's user id, while onError just logs.
        AdSettings.getInstance().putNativeData(adHolder.request.getUserId(), ad);
        Logger.logDebug(StringCrypto.decode(new byte[]{}, 24), StringDecoder.decodeString(new byte[]{}, 107) + adHolder.request.getUserId());
    }
}
