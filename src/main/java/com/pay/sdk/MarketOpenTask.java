/*
 * Runnable that hands the captured market URL and package name, in that order, to
 * GameBridge.openMarketPlus when run.
 */
package com.pay.sdk;

public class MarketOpenTask implements Runnable {
    public final String marketUrl;
    public final String packageName;

    public MarketOpenTask(String marketUrl, String packageName) {
        this.marketUrl = marketUrl;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openMarketPlus(marketUrl, packageName);
    }
}
