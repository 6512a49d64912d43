/*
 * Runnable that stores a level id and a reason, then reports them as a failed level to GameBridge
 * when run.
 */
package com.pay.sdk;

public class FailLevelTask implements Runnable {
    public final String levelId;
    public final String reason;

    public FailLevelTask(String levelId, String reason) {
        this.levelId = levelId;
        this.reason = reason;
    }

    @Override
    public void run() {
        GameBridge.getInstance().failLevel(this.levelId, this.reason);
    }
}
