package com.ads.pay;

/** Tells the game the paid orders still to ship, through the unshipped-orders callback. */
public class CacheUploadTask implements Runnable {
    public final PayManager manager;

    public CacheUploadTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        StatusCallback callback = manager.getUnshippedCallback();
        if (callback != null) {
            callback.onStatus(0, OrderManager.getInstance().exportUnshipped());
        }
    }
}
