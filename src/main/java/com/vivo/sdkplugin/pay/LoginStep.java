/*
 * Pay-pipeline step that sends a PayRequest carrying the host's token, app id, order number and
 * signature. It then routes on the result code given to the listener. A result of 0 advances the
 * pipeline, -500 opens a client activity instead, and any other code goes to the host callback's
 * verifyFailed. The host must be a PayHost, or the cast throws ClassCastException.
 */
package com.vivo.sdkplugin.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.PayHost;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginStep implements PayStep {

    @Override
    public void run(final Host host) {
        LOG.d(XorStringDecoder.decode(new byte[]{}, 215), XorStringDecoder.decode(new byte[]{}, 85));
        final PayHost payHost = (PayHost) host;
        // getActivity must be non-null here or this throws NullPointerException. The package name
        // is passed as the last argument of sendCommand.
        final String packageName = payHost.getActivity().getPackageName();
        PayRequest request = new PayRequest();
        HashMap<String, String> params = new HashMap<>();
        String token = ((PayHost) host).getToken();
        params.put(XorStringDecoder.decode(new byte[]{}, 58), token);
        String appId = payHost.getAppId();
        params.put(XorStringDecoder.decode(new byte[]{}, 173), appId);
        String orderNo = payHost.getOrderNo();
        params.put(StringDecoder.decodeString(new byte[]{}, 86), orderNo);
        String signature = payHost.getSignature();
        params.put(StringDecoder.decodeString(new byte[]{}, 179), signature);
        request.setParams(params);
        UnionSdkCore.getInstance().sendCommand(request, new ResultListener() {
            @Override
            public void onResult(int result) {
                // Traced: result 0 calls proceed, result -500 jumps to the client, and result 7
                // calls verifyFailed(7).
                if (result == 0) {
                    payHost.proceed();
                } else if (result == -500) {
                    Activity activity = payHost.getActivity();
                    // A new map that shadows the request's params. It is used twice: to append
                    // query parameters to the base URL and as the extras argument of the jump.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(XorStringDecoder.decode(new byte[]{}, 233), String.valueOf(1002));
                    params.put(StringDecoder.decodeString(new byte[]{}, 26), StringDecoder.decodeString(new byte[]{}, 206));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(XorStringDecoder.decode(new byte[]{}, 183), params), activity.getPackageName(), params);
                } else {
                    // Assumes getCallback is non-null; otherwise this throws NullPointerException
                    // inside the listener.
                    payHost.getCallback().verifyFailed(result);
                }
            }
        }, packageName);
    }
}
