/*
 * Runnable that holds a URL and has GameBridge open it through openUrl.
 */
package com.pay.sdk;

public class OpenUrlTask implements Runnable {
    public final String url;

    public OpenUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openUrl(this.url);
    }
}
