package com.vivo.unionsdk.open;

/** Receives the result of a payment. */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
