/*
 * Runnable that captures a product id, an amount, a quantity and a channel, and passes them in
 * that order to GameBridge's four-argument orderPay overload, not to orderPayWithType.
 */
package com.pay.sdk;

public class OrderPayFullTask2 implements Runnable {
    public final int productId;
    public final int amount;
    public final int quantity;
    public final String channel;

    public OrderPayFullTask2(int productId, int amount, int quantity, String channel) {
        this.productId = productId;
        this.amount = amount;
        this.quantity = quantity;
        this.channel = channel;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.productId, this.amount, this.quantity, this.channel);
    }
}
