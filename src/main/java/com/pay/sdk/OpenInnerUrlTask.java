/*
 * Runnable that holds a URL and has GameBridge open it through openInnerUrl.
 */
package com.pay.sdk;

public class OpenInnerUrlTask implements Runnable {
    public final String url;

    public OpenInnerUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openInnerUrl(this.url);
    }
}
