package com.ad.controller;

import com.ad.slot.ReportSession;

/** Loads the native ad that waited for the SDK's first seconds. */
public class DelayedLoadTask implements Runnable {
    private final NativeAdManager manager;
    private final ReportSession session;

    public DelayedLoadTask(NativeAdManager manager, ReportSession session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    public void run() {
        manager.loadNativeAD(session);
    }
}
