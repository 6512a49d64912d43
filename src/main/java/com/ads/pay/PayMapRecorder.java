/*
 * When a payment result arrives, stores the manager's pending order map under the result's order
 * id.
 */
package com.ads.pay;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

public class PayMapRecorder implements PayStatusListener {

    public final PayManager manager;

    public PayMapRecorder(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(PayParams params) {
        String orderId = params.getMessage();
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 186), XorStringDecoder.decode(new byte[]{}, 86) + orderId);
        // Ids of zero or one character are ignored. The temp map must also already hold entries,
        // so a null or empty map records nothing.
        if (orderId != null && orderId.length() > 1) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 92), XorStringDecoder.decode(new byte[]{}, 113));
            if (this.manager.getOrderTempMap() != null && !this.manager.getOrderTempMap().isEmpty()) {
                this.manager.getOrderTempMap().put(StringDecoder.decodeString(new byte[]{}, 43), orderId);
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 222), XorStringDecoder.decode(new byte[]{}, 116) + orderId);
                // The id is first written into the temp map itself, and then that map is stored
                // under the same id.
                this.manager.putPayMap(orderId, this.manager.getOrderTempMap());
            }

        }
    }


    @Override
    public void onStart() {

    }
}
