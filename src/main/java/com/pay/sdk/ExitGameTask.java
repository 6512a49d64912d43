/*
 * Runnable that asks the GameBridge singleton to open the exit-game screen.
 */
package com.pay.sdk;

public class ExitGameTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openExitGame();
    }
}
