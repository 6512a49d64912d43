/*
 * Stores an ad id, size, limit, interval and count. When run, it forwards them in the same order
 * to `GameBridge.openYsAdLimitSize`.
 */
package com.pay.sdk;

public class OpenAdLimitSizeTask implements Runnable {
    public final String adId;
    public final int width;
    public final int height;
    public final int limit;
    public final int interval;
    public final int count;

    public OpenAdLimitSizeTask(String adId, int width, int height, int limit, int interval, int count) {
        this.adId = adId;
        this.width = width;
        this.height = height;
        this.limit = limit;
        this.interval = interval;
        this.count = count;
    }

    @Override
    public void run() {

        // The values are read from final fields, so they are exactly what the constructor
        // received.
        GameBridge.getInstance().openYsAdLimitSize(this.adId, this.width, this.height, this.limit, this.interval, this.count);

    }
}
