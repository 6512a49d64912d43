/*
 * Checks the host's fields in a fixed order and records a message only for the first one that
 * fails. If nothing failed, the pipeline proceeds. Otherwise the step logs the message, notifies
 * AuthManager with code 100 and does not call proceed.
 */
package com.vivo.sdkplugin.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.PayHost;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class PaymentCheckStep implements PayStep {

    @Override
    public void run(Host host) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 187), XorStringDecoder.decode(new byte[]{}, 74));
        PayHost context = (PayHost) host;
        String msg = "";
        // Order decides which message wins. With both the token and the app id empty, only the
        // token message is kept.
        if (TextUtils.isEmpty(context.getToken())) {
            msg = StringDecoder.decodeString(new byte[]{}, 43);
        } else if (context.getActivity() == null) {
            msg = XorStringDecoder.decode(new byte[]{}, 131);
        } else if (context.getCallback() == null) {
            msg = XorStringDecoder.decode(new byte[]{}, 225);
        } else if (TextUtils.isEmpty(context.getAppId())) {
            msg = StringDecoder.decodeString(new byte[]{}, 232);
        } else if (TextUtils.isEmpty(context.getOrderNo())) {
            msg = StringDecoder.decodeString(new byte[]{}, 49);
        } else if (TextUtils.isEmpty(context.getSignature())) {
            msg = XorStringDecoder.decode(new byte[]{}, 46);
        }
        if (TextUtils.isEmpty(msg)) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 92));
            host.proceed();
        } else {
            msg = XorStringDecoder.decode(new byte[]{}, 121) + msg;
            LOG.i(XorStringDecoder.decode(new byte[]{}, 113), msg);
            // Failure goes through AuthManager rather than the host callback, and the pipeline
            // stops here.
            AuthManager.getInstance().notifyVerifyFailed(100);
        }
    }
}
