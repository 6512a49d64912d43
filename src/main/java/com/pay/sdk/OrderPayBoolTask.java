/*
 * Runnable that holds a flag and an order id and passes both to GameBridge's boolean-and-string
 * orderPay overload.
 */
package com.pay.sdk;

public class OrderPayBoolTask implements Runnable {
    public final boolean flag;
    public final String orderId;

    public OrderPayBoolTask(boolean flag, String orderId) {
        this.flag = flag;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.flag, this.orderId);
    }
}
