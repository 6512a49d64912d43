/*
 * Callback that receives the code the user submitted in the dialog.
 */
package com.pay.sdk;

public interface CDKeyListener {
    void startUseCDKey(String cdKey);
}
