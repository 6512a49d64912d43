/*
 * Runnable that starts a payment through the GameBridge.orderPay overload taking an int product id
 * and an order info string.
 */
package com.pay.sdk;

public class OrderPayIntTask implements Runnable {
    public final int productId;
    public final String orderInfo;

    public OrderPayIntTask(int productId, String orderInfo) {
        this.productId = productId;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, orderInfo);
    }
}
