package com.vivo.unionsdk.action.dispatch;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

/**
 * Fallback action for calls without a dedicated handler: only logs the call name.
 */
public class LogCallAction implements SdkAction {

    @Override
    public void execute(ISdkClient client, SdkCall call) {
        String msg = StringDecoder.decode(new byte[]{}, 230) + call.getCall();
        LOG.e(XorStringDecoder.decode(new byte[]{}, 71), msg);
    }
}
