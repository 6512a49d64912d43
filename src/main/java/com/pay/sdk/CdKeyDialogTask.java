/*
 * Runnable that asks the GameBridge singleton to show the CD-key dialog, passing the hint captured
 * at construction.
 */
package com.pay.sdk;

public class CdKeyDialogTask implements Runnable {
    public final DialogHost host;
    public final String hint;

    public CdKeyDialogTask(DialogHost host, String hint) {
        this.host = host;
        this.hint = hint;
    }

    @Override
    public void run() {
        GameBridge.getInstance().showCdKeyDialog(hint);
    }
}
