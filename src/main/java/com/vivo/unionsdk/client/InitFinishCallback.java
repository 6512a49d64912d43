/*
 * Ends the init phase begun by ClientLoadCallback: it forwards to the callback registered on
 * SdkClientManager, if there is one, then records and logs the init duration in the shared
 * ComponentInfo.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class InitFinishCallback implements SdkInitCallback {
    final ClientLoadCallback loadCallback;
    final long startTime;

    @Override
    public void onInitFinished() {
        SdkInitCallback delegate = loadCallback.manager.getInitCallback();
        if (delegate != null) {
            delegate.onInitFinished();
        }
        // Measured after the delegate returns, so the delegate's own run time is included in
        // initTime.
        loadCallback.componentInfo.initTime = System.currentTimeMillis() - startTime;
        String prefix = XorStringDecoder.decode(new byte[]{}, 251);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 16), prefix + loadCallback.componentInfo);
    }

    public InitFinishCallback(ClientLoadCallback callback, long startTime) {
        this.loadCallback = callback;
        this.startTime = startTime;
    }
}
