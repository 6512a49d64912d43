package com.ad.controller;

import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * One vivo express or video ad that is loaded for a slot. An express ad comes drawn in its
 * {@link VivoNativeExpressView}: the agent keeps it with the native ads' manager and hands it to the game as the slot's
 * native ad, which the game's view registration puts on screen ({@link NativeAdRegistrar}) and the slot's end takes off
 * ({@link NativeExpressRemover}).
 */
public class AdAgent {
    public final NativeAdManager adManager;
    public final ReportSession adInfo;

    public AdAgent(NativeAdManager adManager, ReportSession adInfo) {
        this.adManager = adManager;
        this.adInfo = adInfo;
    }

    /** The SDK has drawn the slot's express ad. */
    public void onAdReady(VivoNativeExpressView expressView) {
        adManager.mNativeViews.put(adInfo.getUserId(), expressView);
        NativeAdWrapper material = new NativeAdWrapper(AdManager.getAdManager().getApplication(), adInfo);
        material.setData(expressView);
        material.setRegisterViewListener(new NativeAdRegistrar(this, expressView));
        adInfo.setStopCallback(new NativeExpressRemover(this));
        adManager.mNativeBeans.put(adInfo.getUserId(), material);
        adInfo.onAdLoaded(material);
    }
}
