/*
 * Provides two static checks. runDynamicCheck does nothing unless the SDK core reports self-check
 * mode. Even then it acts only outside the dynamic environment: it logs the environment flag and
 * queues a ManifestChecker on a worker thread, so the caller's thread is not held.
 * verifyInterfaceNames compares the canonical names of ISdkClient and IClientPolicy with expected
 * strings and throws a RuntimeException if either has a different package or name.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class InterfaceChecker {
    public static void runDynamicCheck(Context context) {
        if (!UnionSdkCore.getInstance().isSelfCheck()) {
            return;
        }

        if (!Helpers.isDynamicEnv()) {
            String message = StringDecoder.decodeString(new byte[]{}, 237) + Helpers.isDynamicEnv();
            LOG.i(XorStringDecoder.decode(new byte[]{}, 0), message);
            ManifestChecker checker = new ManifestChecker(context);
            ThreadUtils.runOnWorkerThread(checker);
        }
    }

    public static void verifyInterfaceNames() {
        String iSdkClientActual = ISdkClient.class.getCanonicalName();
        boolean isSdkClientPass = TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 102), iSdkClientActual);
        String iClientPolicyActual = IClientPolicy.class.getCanonicalName();
        boolean isClientPolicyPass = TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 118), iClientPolicyActual);
        if (!isSdkClientPass || !isClientPolicyPass) {
            throw new RuntimeException(XorStringDecoder.decode(new byte[]{}, 213));
        }
    }
}
