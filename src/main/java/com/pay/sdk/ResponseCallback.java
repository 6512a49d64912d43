/*
 * Callback that reports only whether a response succeeded.
 */
package com.pay.sdk;

public interface ResponseCallback {
    void onResponse(boolean success);
}
