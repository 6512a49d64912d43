/*
 * A Runnable that, when run, asks the `GameBridge` singleton to check the blacklist and show its
 * dialog.
 */
package com.pay.sdk;

public class BlacklistDialogTask implements Runnable {
    public final BlacklistCallback callback;

    public BlacklistDialogTask(BlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        GameBridge.getInstance().checkAndShowDialogIfBlacklist();

    }
}
