package com.ads.pay;

import java.util.concurrent.CountDownLatch;

/** Looks up a paid order still to ship and hands its trade number ("" when there is none) to the waiting caller. */
public class CacheInfoFetcher implements Runnable {
    public final PayManager manager;
    public final String orderId;
    public final String[] result;
    public final CountDownLatch latch;

    public CacheInfoFetcher(PayManager manager, String orderId, String[] result, CountDownLatch latch) {
        this.manager = manager;
        this.orderId = orderId;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        PayParams order = OrderManager.getInstance().findOrderLegacy(orderId);
        result[0] = order == null ? "" : order.getTradeNo();
        latch.countDown();
    }
}
