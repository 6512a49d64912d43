package com.vivo.unionsdk.open;

/** Receives the answer to a command sent to the vivo service. */
public interface VivoCallback {
    void onCallbackResult(String name, String code, String data);
}
