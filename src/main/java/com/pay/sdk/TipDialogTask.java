/*
 * Runnable that holds a host, a title and a message; when run, only the title and the message go
 * to GameBridge's showTipDialog.
 */
package com.pay.sdk;

public class TipDialogTask implements Runnable {
    public final TipHost host;
    public final String title;
    public final String message;

    public TipDialogTask(TipHost host, String title, String message) {
        this.host = host;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        GameBridge.getInstance().showTipDialog(this.title, this.message);
    }
}
