/*
 * Runnable that asks GameBridge to run its account-closing handling.
 */
package com.pay.sdk;

public class CloseAccountTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().closeAccount();
    }
}
