/*
 * A runnable that fetches a splash ad for its stored place id, session and context. It uses the
 * activity on top when it runs, not the one on top when the task was made.
 */
package com.ad.controller;

import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;

import app.lifecycle2.SdkManager;

/** Fetches the splash that waited for the SDK's first seconds. */
public class SplashAdTask implements Runnable {
    private final AdDisplayManager manager;
    private final String placeId;
    private final ReportSession session;
    private final AdContext context;

    public SplashAdTask(AdDisplayManager manager, String placeId, ReportSession session, AdContext context) {
        this.manager = manager;
        this.placeId = placeId;
        this.session = session;
        this.context = context;
    }

    @Override
    public void run() {
        manager.fetchSplashAD(SdkManager.sharedInstance().getTopActivity(), placeId, session, context);
    }
}
