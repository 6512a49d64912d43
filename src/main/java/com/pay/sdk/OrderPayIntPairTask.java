/*
 * Runnable that captures two integer codes and passes them in their stored order to GameBridge's
 * two-integer orderPay overload.
 */
package com.pay.sdk;

public class OrderPayIntPairTask implements Runnable {
    public final int firstCode;
    public final int secondCode;

    public OrderPayIntPairTask(int firstCode, int secondCode) {
        this.firstCode = firstCode;
        this.secondCode = secondCode;
    }

    @Override
    public void run() {
        GameBridge.getInstance().orderPay(this.firstCode, this.secondCode);
    }
}
