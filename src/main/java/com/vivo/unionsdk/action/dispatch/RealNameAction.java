/*
 * Handles a real-name query call by asking the SDK client for the user's real-name info and
 * turning its asynchronous answer into a string map for the call's own callback. The failure path
 * puts one entry and the success path puts three, each value converted with String.valueOf.
 */
package com.vivo.unionsdk.action.dispatch;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameAction implements SdkAction {

    @Override
    public void execute(ISdkClient sdkClient, final SdkCall sdkCall) {
        // The call's context must be an Activity, or this cast throws ClassCastException before
        // any request is made.
        sdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> map = new HashMap<>();
                map.put(XorStringDecoder.decode(new byte[]{}, 78), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, 80), String.valueOf(true));
                map.put(StringDecoder.decode(new byte[]{}, 213), String.valueOf(verified));
                // The age goes out as its decimal text, so an age of 18 is sent as "18".
                map.put(XorStringDecoder.decode(new byte[]{}, 181), String.valueOf(age));
                sdkCall.getCallback().onSdkResult(map);
            }
        });
    }
}
