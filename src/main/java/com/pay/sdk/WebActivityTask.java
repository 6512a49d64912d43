/*
 * Runnable that opens the captured URL with its title in a web activity through
 * GameBridge.openActivityWeb.
 */
package com.pay.sdk;

public class WebActivityTask implements Runnable {
    public final String url;
    public final String title;

    public WebActivityTask(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openActivityWeb(url, title);
    }
}
