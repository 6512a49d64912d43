/*
 * Holds three shared lock objects and a stored preload time for each position. checkPreload allows
 * a preload when no time was stored or the position's interval has passed, and it stores the new
 * time only when it allows.
 */
package com.qq.e.comm.plugin.splash;

import app.util.Logger;
import app.util.PrefsStore;

public class ErrorLogger {
    public static final Object STATE_LOCK = new Object();
    public static final Object PRELOAD_LOCK = new Object();
    public static final Object SYNC_LOCK = new Object();

    public static boolean checkPreload(String targetPosId) {
        // The lock makes the read, compare and write of the stored time one step, so two
        // concurrent calls for the same position cannot both pass.
        synchronized (PRELOAD_LOCK) {
            String key = "preloadTime" + targetPosId;
            long last_time = PrefsStore.loadLong(key, 0L);
            long time = System.currentTimeMillis();
            // With an interval of 600 s and a last time of 1,000,000 ms, next is 1,600,000, and a
            // call at exactly 1,600,000 is refused because the test is strictly greater.
            long next_time = PointCalculator.getIntervalSeconds(targetPosId) * 1000 + last_time;
            Logger.logMessage("preload last called time:" + last_time + " current:" + time + " next:" + next_time);
            if (last_time == 0 || time > next_time) {
                PrefsStore.saveLong(key, time);
                return true;
            }
            return false;
        }
    }
}
