/*
 * Runnable that holds a submitted code and hands it to GameBridge's useCDKey when run.
 */
package com.pay.sdk;

public class UseCDKeyTask implements Runnable {
    public final String cdKey;

    public UseCDKeyTask(String cdKey) {
        this.cdKey = cdKey;
    }

    @Override
    public void run() {
        GameBridge.getInstance().useCDKey(this.cdKey);
    }
}
