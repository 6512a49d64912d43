package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad manager (see TTAdSdk). */
public class TTAdManager {
    public String getSDKVersion() {
        return null;
    }
}
