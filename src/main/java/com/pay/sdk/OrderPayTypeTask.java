/*
 * Runnable that captures a pay type, an amount and an order id and passes them in that order to
 * GameBridge's three-argument orderPay overload.
 */
package com.pay.sdk;

public class OrderPayTypeTask implements Runnable {
    public final int payType;
    public final int amount;
    public final String orderId;

    public OrderPayTypeTask(int payType, int amount, String orderId) {
        this.payType = payType;
        this.amount = amount;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.payType, this.amount, this.orderId);
    }
}
