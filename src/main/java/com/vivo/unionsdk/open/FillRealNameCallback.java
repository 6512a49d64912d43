package com.vivo.unionsdk.open;

/** Receives the result of the (deprecated) real-name form. */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
