/*
 * Runnable that captures an order id and a pay type and passes them to GameBridge's
 * string-and-integer orderPay overload.
 */
package com.pay.sdk;

public class OrderPayStringIntTask implements Runnable {
    public final String orderId;
    public final int payType;

    public OrderPayStringIntTask(String orderId, int payType) {
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.orderId, this.payType);
    }
}
