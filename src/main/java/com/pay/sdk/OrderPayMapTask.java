/*
 * Runnable that captures an order type and a parameter map and passes both to GameBridge's
 * orderPay overload that takes an integer and a map.
 */
package com.pay.sdk;

import java.util.HashMap;

public class OrderPayMapTask implements Runnable {
    public final int orderType;
    public final HashMap params;

    public OrderPayMapTask(int orderType, HashMap params) {
        this.orderType = orderType;
        this.params = params;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.orderType, this.params);
    }
}
