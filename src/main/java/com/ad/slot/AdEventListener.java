/*
 * Callbacks that report whether an ad load succeeded or failed.
 */
package com.ad.slot;

/**
 * 广告事件回调监听器
 */
public interface AdEventListener {
    void onAdLoaded();
    void onAdFailed();
}
