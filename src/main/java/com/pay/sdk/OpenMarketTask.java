/*
 * Keeps a package name and, when run, asks the `GameBridge` singleton to open the market for it.
 */
package com.pay.sdk;

public class OpenMarketTask implements Runnable {
    public final String packageName;

    public OpenMarketTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {

        GameBridge.getInstance().openMarket(packageName);

    }
}
