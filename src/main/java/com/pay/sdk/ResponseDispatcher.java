/*
 * Lazily created singleton that holds one ResponseCallback and forwards a boolean response to it.
 */
package com.pay.sdk;

import app.crypto.StringDecoder;

public class ResponseDispatcher {
    public final String tag = StringDecoder.decodeString(new byte[]{}, 182);
    public static ResponseDispatcher instance = null;
    public ResponseCallback callback = null;

    public static ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }
        return instance;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must run first; with no callback set this throws NullPointerException.
     */
    public void notifyResponse(boolean ret) {
        this.callback.onResponse(ret);
    }
}
