/*
 * Runnable that defers opening a web page in a dialog, with the captured URL and title, to the
 * GameBridge singleton.
 */
package com.pay.sdk;

public class DialogWebTask implements Runnable {
    public final String url;
    public final String title;

    public DialogWebTask(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openDialogWeb(url, title);
    }
}
