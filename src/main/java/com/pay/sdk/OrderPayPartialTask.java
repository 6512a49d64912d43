/*
 * Runnable that starts a payment through the GameBridge.orderPay overload taking product id,
 * amount and order info, all captured at construction.
 */
package com.pay.sdk;

public class OrderPayPartialTask implements Runnable {
    public final String productId;
    public final int amount;
    public final String orderInfo;

    public OrderPayPartialTask(String productId, int amount, String orderInfo) {
        this.productId = productId;
        this.amount = amount;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, amount, orderInfo);
    }
}
