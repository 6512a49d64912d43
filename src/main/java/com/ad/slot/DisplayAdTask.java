/*
 * Runnable that, when run, asks its AdManager to build a slot host for the stored request and
 * passes both to displayAd.
 */
package com.ad.slot;

public class DisplayAdTask implements Runnable {

    public final AdManager loader;
    public final ReportSession adRequest;

    public DisplayAdTask(AdManager loader, ReportSession adRequest) {
        this.loader = loader;
        this.adRequest = adRequest;
    }

    @Override
    public void run() {
        loader.displayAd(adRequest, loader.createSlotHost(adRequest));
    }
}
