package com.ads.pay;

import app.util.Logger;

import model.LabelCount;

/** The pay channel's last account step (a label and its code: 0 done, 1 failed, 2 not offered), kept and logged. */
public class PayResultDispatcher {
    private static final PayResultDispatcher instance = new PayResultDispatcher();
    private LabelCount lastResult;

    public static PayResultDispatcher getInstance() {
        return instance;
    }

    public synchronized void setLastResult(LabelCount result) {
        this.lastResult = result;
    }

    public synchronized LabelCount getLastResult() {
        return lastResult;
    }

    public void dispatch(LabelCount result) {
        Logger.logInfo("PayResultDispatcher", String.valueOf(result));
    }
}
