package com.ads.pay;

import java.util.concurrent.CountDownLatch;

/** Hands the paid orders still to ship, as JSON, to the waiting caller. */
public class JsonExportTask implements Runnable {
    public final PayManager manager;
    public final String[] result;
    public final CountDownLatch latch;

    public JsonExportTask(PayManager manager, String[] result, CountDownLatch latch) {
        this.manager = manager;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        result[0] = OrderManager.getInstance().exportUnshipped();
        latch.countDown();
    }
}
