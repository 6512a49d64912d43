/*
 * Sends a real-name query as an SdkCall with the activity as context and turns the string map that
 * comes back into calls on the given VivoRealNameInfoCallback. A missing or unparsable flag under
 * the first key counts as false, so such a result reaches onGetRealNameInfoFailed.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {

    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 21)).withContext(activity).setCallback(new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                boolean success = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 124)), false);
                if (success) {
                    boolean verified = Helpers.stringToBoolean(result.get(XorStringDecoder.decode(new byte[]{}, 227)), false);
                    // A missing verified value becomes false and a missing age becomes 0.
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(verified, Helpers.stringToInt(result.get(XorStringDecoder.decode(new byte[]{}, 205)), 0));
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        }).call();
    }
}
