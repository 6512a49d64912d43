/*
 * Runnable that asks OrderManager for an order's result.
 */
package com.OO.o.payment;

import com.ads.pay.OrderManager;

public class QueryOrderTask implements Runnable {
    public final String orderId;

    /**
     * The payment argument is not kept; only the order id is stored.
     */
    public QueryOrderTask(BasePayment payment, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        OrderManager.getInstance().queryOrderResult(this.orderId,
                new QueryOrderCallback(this));
    }
}
