package com.vivo.unionsdk.action.dispatch;

import app.crypto.StringDecoder;

import com.vivo.unionsdk.open.template.SdkCall;

public class ActionFactory {

    public static SdkAction create(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        // Only one call name has a dedicated action; the hash code is checked before the string itself.
        if (call.hashCode() == 444983309 && call.equals(StringDecoder.decode(new byte[]{}, 240))) {
            return new RealNameAction();
        }
        return new LogCallAction();
    }
}
