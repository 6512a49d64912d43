/*
 * Runnable that starts a payment through the two-string GameBridge.orderPay overload with the
 * product id and order info captured at construction.
 */
package com.pay.sdk;

public class OrderPayBasicTask implements Runnable {
    public final String productId;
    public final String orderInfo;

    public OrderPayBasicTask(String productId, String orderInfo) {
        this.productId = productId;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, orderInfo);
    }
}
