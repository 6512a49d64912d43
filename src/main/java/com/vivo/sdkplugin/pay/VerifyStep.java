/*
 * Pipeline step that asks AuthManager.checkApkAbility2 whether a capability is present. If it is,
 * the pipeline proceeds. If not, the step opens a client activity and does not proceed.
 */
package com.vivo.sdkplugin.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.PayHost;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class VerifyStep implements PayStep {

    @Override
    public void run(Host host) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 142), XorStringDecoder.decode(new byte[]{}, 76));
        if (AuthManager.getInstance().checkApkAbility2(XorStringDecoder.decode(new byte[]{}, 224))) {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 110));
            host.proceed();
        } else {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 121), XorStringDecoder.decode(new byte[]{}, 143));
            jumpToClient(host);
        }
    }

    /**
     * Builds the same two-entry map as LoginStep's -500 branch, with 1002 as one value. The host
     * must be a PayHost with a non-null activity.
     */
    private void jumpToClient(Host host) {
        PayHost payHost = (PayHost) host;
        Activity activity = payHost.getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put(XorStringDecoder.decode(new byte[]{}, 246), String.valueOf(1002));
        params.put(StringDecoder.decodeString(new byte[]{}, 10), XorStringDecoder.decode(new byte[]{}, 197));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(XorStringDecoder.decode(new byte[]{}, 31), params), activity.getPackageName(), params);
    }
}
