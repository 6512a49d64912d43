package com.vivo.unionsdk.open;

/** Receives the result of an agreement (signed) payment. */
public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String result);
}
