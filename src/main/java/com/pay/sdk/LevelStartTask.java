/*
 * Runnable that starts the level with the captured id through the GameBridge singleton.
 */
package com.pay.sdk;

public class LevelStartTask implements Runnable {
    public final String levelId;

    public LevelStartTask(String levelId) {
        this.levelId = levelId;
    }

    @Override
    public void run() {
        GameBridge.getInstance().startLevel(levelId);
    }
}
