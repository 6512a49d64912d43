/*
 * Runnable that calls OrderManager.startLoadOrders for its owner, passing false and null.
 */
package com.ads.pay;

public class AdLoadTask implements Runnable {
    public final OrderManager owner;

    public AdLoadTask(OrderManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OrderManager.startLoadOrders(this.owner, false, null);
    }
}
