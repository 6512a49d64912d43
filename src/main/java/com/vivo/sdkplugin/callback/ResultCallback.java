/*
 * Handles command 50202 by reading a code from the command's parameters and passing it to
 * UnionSdkCore.onResultCode. When success is false, nothing is reported.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback {
    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean success) {
        if (success) {
            // Always reported: the parsed code, 104 on an exception, 103 on any other throwable
            int code = 103;
            try {
                String msg = getParam(XorStringDecoder.decode(new byte[]{}, 9));
                String codeParam = getParam(XorStringDecoder.decode(new byte[]{}, 30));
                LOG.d(StringDecoder.decodeString(new byte[]{}, 227), XorStringDecoder.decode(new byte[]{}, 196) + msg + XorStringDecoder.decode(new byte[]{}, 27) + codeParam);
                // Integer.valueOf throws NumberFormatException on null or non-numeric text. For
                // example, "abc" lands in the catch block, and 104 is then reported from finally.
                code = Integer.valueOf(codeParam);
            } catch (Exception e) {
                code = 104;
                LOG.e(StringDecoder.decodeString(new byte[]{}, 84), XorStringDecoder.decode(new byte[]{}, 236) + e);
            } finally {
                UnionSdkCore.getInstance().onResultCode(code);
            }
        }
    }

}
