package com.vivo.unionsdk.open;

/** Receives the real-name (age) status. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean verified, int age);

    void onGetRealNameInfoFailed();
}
