package com.ad.slot;

public class DisplayAdTask implements Runnable {

    public final AdManager loader;
    public final AdRequest adRequest;

    public DisplayAdTask(AdManager loader, AdRequest adRequest) {
        this.loader = loader;
        this.adRequest = adRequest;
    }

    @Override
    public void run() {
        loader.displayAd(adRequest, loader.prepareAd(adRequest));
    }
}
