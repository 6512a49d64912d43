/*
 * Runnable that closes the ad with the captured id through the GameBridge singleton when run.
 */
package com.pay.sdk;

public class CloseAdTask implements Runnable {
    public final String adId;

    public CloseAdTask(String adId) {
        this.adId = adId;
    }

    @Override
    public void run() {
        GameBridge.getInstance().closeAd(adId);
    }
}
