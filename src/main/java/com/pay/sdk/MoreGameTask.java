/*
 * Runnable that asks the GameBridge singleton to open the more-games screen.
 */
package com.pay.sdk;

public class MoreGameTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openMoreGame();
    }
}
