/*
 * Runnable that asks the GameBridge singleton to open the ranking screen.
 */
package com.pay.sdk;

public class RankTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openRank();
    }
}
