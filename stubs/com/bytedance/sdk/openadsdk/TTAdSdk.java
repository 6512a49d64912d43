package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK, which no registry serves and this build does not link: its manager has no version. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
