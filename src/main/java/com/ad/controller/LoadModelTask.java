/*
 * Runnable that logs a trace and then calls NativeAdManager2.loadModelMsg with its stored session,
 * deferring that load until whoever holds the task runs it.
 */
package com.ad.controller;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.ad.slot.ReportSession;

import app.util.Logger;

public class LoadModelTask implements Runnable {
    public final NativeAdManager2 splash;
    public final ReportSession request;

    @Override
    public void run() {
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 53), XorStringDecoder.decode(new byte[]{}, 224));
        splash.loadModelMsg(request);
    }

    public LoadModelTask(NativeAdManager2 splash, ReportSession request) {
        this.splash = splash;
        this.request = request;
    }
}
