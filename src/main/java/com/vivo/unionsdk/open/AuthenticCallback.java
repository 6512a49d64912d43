package com.vivo.unionsdk.open;

/** Receives the result of the paid game's licence check. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
