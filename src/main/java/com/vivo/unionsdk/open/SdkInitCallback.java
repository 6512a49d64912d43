package com.vivo.unionsdk.open;

/** Told when the SDK client has finished its initialisation. */
public interface SdkInitCallback {
    void onInitFinished();
}
