/*
 * Runnable that captures an order id and passes it to GameBridge's single-string orderPay
 * overload.
 */
package com.pay.sdk;

public class OrderPayStringTask implements Runnable {
    public final String orderId;

    public OrderPayStringTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(orderId);
    }
}
