/*
 * Callback for a payment's result, carrying the order id on success or the error message on
 * failure.
 */
package com.pay.sdk;

public interface PayHandler {
    void onSuccess(boolean orderIdSource, String orderId);
    void onFail(boolean orderIdSource, String errorMsg);
}
