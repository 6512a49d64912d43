package com.vivo.sdkplugin.callback;

/** Receives the result code of a request to the service (0 is success). */
public interface ResultListener {
    void onResult(int resultCode);
}
