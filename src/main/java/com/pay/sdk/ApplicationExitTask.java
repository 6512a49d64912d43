/*
 * Runnable that asks GameBridge to run its application-exit handling.
 */
package com.pay.sdk;

public class ApplicationExitTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().applicationExit();
    }
}
