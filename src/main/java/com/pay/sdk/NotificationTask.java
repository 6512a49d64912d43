/*
 * Captures notification arguments in final fields so that the `GameBridge` call can run later on
 * whichever thread executes this task.
 */
package com.pay.sdk;

import java.util.HashMap;

public class NotificationTask implements Runnable {
    public final int notificationId;
    public final String title;
    public final long timeMillis;
    public final int style;
    /**
     * The raw HashMap is kept by reference, so any changes the caller makes before `run` reach
     * `notifyNotification`.
     */
    public final HashMap extras;

    public NotificationTask(int notificationId, String title, long timeMillis, int style, HashMap extras) {
        this.notificationId = notificationId;
        this.title = title;
        this.timeMillis = timeMillis;
        this.style = style;
        this.extras = extras;
    }

    @Override
    public void run() {

        GameBridge.getInstance().notifyNotification(notificationId, title, timeMillis, style, extras);

    }
}
