package com.vivo.unionsdk.action.dispatch;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Carries out one named {@link SdkCall} on the client. */
public interface SdkAction {
    void execute(ISdkClient client, SdkCall call);
}
