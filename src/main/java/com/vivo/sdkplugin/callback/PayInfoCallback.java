/*
 * Turns a command's parameters into a VivoPayInfo order and hands it to the UnionSdkCore
 * singleton. The Callback base is constructed with code 50203. doExec builds the order through
 * buildPayInfo, which reads every field with getParam, and then dispatches the result. When the
 * type parameter does not match, buildPayInfo returns null, and that null is dispatched in place
 * of an order.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback extends Callback implements ResultHandler {
    public PayInfoCallback() {
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean isOk) {
        // Neither context nor isOk is read, so an order is built and dispatched whatever isOk is.
        VivoPayInfo vivoPayInfo = buildPayInfo();
        UnionSdkCore.getInstance().dispatchPayInfo(vivoPayInfo);
    }

    private VivoPayInfo buildPayInfo() {
        String type = getParam(XorStringDecoder.decode(new byte[]{}, 68));
        String message = XorStringDecoder.decode(new byte[]{}, 204) + type;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 37), message);
        // TextUtils.equals accepts a null type without throwing. Any mismatch returns before a
        // builder is created, so the setters below run only for the matching type.
        if (!TextUtils.equals(type, StringDecoder.decodeString(new byte[]{}, 60))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder.decodeString(new byte[]{}, 240)));
        builder.setCpOrderNo(getParam(XorStringDecoder.decode(new byte[]{}, 180)));
        builder.setProductName(getParam(XorStringDecoder.decode(new byte[]{}, 5)));
        builder.setProductDesc(getParam(XorStringDecoder.decode(new byte[]{}, 181)));
        builder.setOrderAmount(getParam(StringDecoder.decodeString(new byte[]{}, 190)));
        builder.setVivoSignature(getParam(StringDecoder.decodeString(new byte[]{}, 251)));
        builder.setExtUid(getParam(StringDecoder.decodeString(new byte[]{}, 211)));
        builder.setNotifyUrl(getParam(StringDecoder.decodeString(new byte[]{}, 217)));
        builder.setExpireTime(getParam(XorStringDecoder.decode(new byte[]{}, 175)));
        // This first ext param takes a decoded constant as its value, not a command parameter. The
        // second ext param, at the next call, takes its value from getParam.
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 160));
        String third = getParam(XorStringDecoder.decode(new byte[]{}, 43));
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 3), third);
        // The key looked up here is built with the same decodeString arguments as the fixed ext
        // value two calls above.
        builder.setExtInfo(getParam(StringDecoder.decodeString(new byte[]{}, 160)));
        return builder.build();
    }

    /** A request's handler gets the order here; the command itself hands it on through {@link #doExec}. */
    @Override
    public void onInfo(VivoPayInfo info) {
    }
}
