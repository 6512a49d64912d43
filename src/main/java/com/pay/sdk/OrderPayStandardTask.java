/*
 * Runnable for an eight-field payment request, the nine fields of OrderPayFullTask minus extra,
 * passed in order to the matching GameBridge.orderPay overload.
 */
package com.pay.sdk;

public class OrderPayStandardTask implements Runnable {
    public final String productId;
    public final int amount;
    public final String orderId;
    public final String currency;
    public final int quantity;
    public final String title;
    public final String description;
    public final String notifyUrl;

    /**
     * Amount and quantity are both ints at positions two and five, so confusing them compiles
     * silently; keep the order run uses.
     */
    public OrderPayStandardTask(String productId, int amount, String orderId, String currency, int quantity, String title, String description, String notifyUrl) {
        this.productId = productId;
        this.amount = amount;
        this.orderId = orderId;
        this.currency = currency;
        this.quantity = quantity;
        this.title = title;
        this.description = description;
        this.notifyUrl = notifyUrl;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, amount, orderId, currency, quantity, title, description, notifyUrl);
    }
}
