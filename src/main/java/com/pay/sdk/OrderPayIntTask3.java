/*
 * Runnable that captures one pay type and passes it to GameBridge's single-integer orderPay
 * overload.
 */
package com.pay.sdk;

public class OrderPayIntTask3 implements Runnable {
    public final int payType;

    public OrderPayIntTask3(int payType) {
        this.payType = payType;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.payType);
    }
}
