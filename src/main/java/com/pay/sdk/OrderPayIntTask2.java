/*
 * Same nine-field payment request as OrderPayFullTask but with an int product id, so run resolves
 * to the int-keyed overload of GameBridge.orderPay.
 */
package com.pay.sdk;

public class OrderPayIntTask2 implements Runnable {
    public final int productId;
    public final int amount;
    public final String orderId;
    public final String currency;
    public final int quantity;
    public final String title;
    public final String description;
    public final String notifyUrl;
    public final String extra;

    /**
     * Product id, amount and quantity are all ints, at positions one, two and five, so any mix-up
     * among them compiles without error; argument order matters.
     */
    public OrderPayIntTask2(int productId, int amount, String orderId, String currency, int quantity, String title, String description, String notifyUrl, String extra) {
        this.productId = productId;
        this.amount = amount;
        this.orderId = orderId;
        this.currency = currency;
        this.quantity = quantity;
        this.title = title;
        this.description = description;
        this.notifyUrl = notifyUrl;
        this.extra = extra;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(productId, amount, orderId, currency, quantity, title, description, notifyUrl, extra);
    }
}
