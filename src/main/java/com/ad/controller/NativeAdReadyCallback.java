package com.ad.controller;

import com.ad.slot.AdFinishListener;

/**
 * On finish, removes the listener's native view and bean for the slot's user id from its
 * controller, then calls closeMsg for that slot. Any Throwable is swallowed, so a failure never
 * reaches the caller.
 */
public class NativeAdReadyCallback implements AdFinishListener {
    public final NativeAdLoadListener listener;
    @Override
    public void onFinish() {
        try {
            listener.controller.mNativeViews.remove(listener.adSlot.getUserId());
            listener.controller.mNativeBeans.remove(listener.adSlot.getUserId());
            listener.controller.closeMsg(listener.adSlot);
        } catch (Throwable ignored) {
        }
    }

    public NativeAdReadyCallback(NativeAdLoadListener nativeAdLoadListener){
        this.listener = nativeAdLoadListener;
    }
}
