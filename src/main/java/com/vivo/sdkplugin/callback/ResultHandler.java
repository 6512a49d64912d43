package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Receives the order that the service hands back for a payment. */
public interface ResultHandler {
    void onInfo(VivoPayInfo info);
}
