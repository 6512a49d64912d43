/*
 * Runnable that asks GameBridge to open its activity page.
 */
package com.pay.sdk;

public class OpenActivityTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openActivityPage();
    }
}
