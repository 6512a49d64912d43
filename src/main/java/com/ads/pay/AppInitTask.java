package com.ads.pay;

import com.pay.sdk.GameBridge;

/** The game's exit, run when the player confirms leaving in the exit dialog: the game's activities finish. */
public class AppInitTask implements Runnable {
    public final PayManager manager;

    public AppInitTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        GameBridge.getInstance().applicationExit();
    }
}
