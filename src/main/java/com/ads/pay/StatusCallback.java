/*
 * Gets an op code and result text, e.g. 0 and unshipped-order JSON.
 */
package com.ads.pay;

public interface StatusCallback {
    void onStatus(int op, String result);
}
