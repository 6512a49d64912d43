/*
 * Runnable that starts a payment via the GameBridge.orderPay overload taking product id, amount,
 * quantity and order info.
 */
package com.pay.sdk;

public class OrderPayDetailTask implements Runnable {
    public final String productId;
    public final int amount;
    public final int quantity;
    public final String orderInfo;

    /**
     * Amount and quantity are both ints and sit side by side, so swapping them still compiles;
     * keep this order.
     */
    public OrderPayDetailTask(String productId, int amount, int quantity, String orderInfo) {
        this.productId = productId;
        this.amount = amount;
        this.quantity = quantity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, amount, quantity, orderInfo);
    }
}
