/*
 * Handles a payment result. It stores the params on the manager, consumes the manager's
 * pay-enabled flag, reports the outcome and posts an EventMessage of type 11 on the default
 * EventBus. Status codes 0, 1 and 2 map to report codes 1, 2 and 3, and any other status reports
 * and posts nothing.
 */
package com.ads.pay;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;

import com.pay.sdk.EventMessage;

import app.util.PrefsStore;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class PayResultListener implements PaySdkManager.PayResultCallback {

    public final PayManager manager;

    public PayResultListener(PayManager manager) {
        this.manager = manager;
    }


    @Override
    public void onPayResult(PayParams params) {
        String returnUrl = params.getReturnUrl();
        String productName = params.getBody();
        // An empty body falls back to the product name as the name carried in the event.
        if (TextUtils.isEmpty(productName)) {
            productName = params.getProductName();
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 75), XorStringDecoder.decode(new byte[]{}, 46) + productName);
        }
        // The message field serves as the product id for the report, the preference check and the
        // posted event.
        String productId = params.getMessage();
        manager.setPayParams(params);
        boolean canPay = manager.isPayEnabled();
        String payResult = (canPay ? StringDecoder.decodeString(new byte[]{}, 175) : StringDecoder.decodeString(new byte[]{}, 220));
        // The flag is read before it is cleared, so only the first result after enabling gets the
        // first label. Later results get the other label until something sets the flag again.
        manager.setPayEnabled(false);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 164) + params + StringDecoder.decodeString(new byte[]{}, 86) + params.getResultCode() + XorStringDecoder.decode(new byte[]{}, 15) + payResult);
        int code = params.getStatusCode();
        switch (code) {
            case 0:
                manager.reportPayResult(productId, params.getPayType(), 1, 1);
                String paySucc = PrefsStore.getString(XorStringDecoder.decode(new byte[]{}, 49), StringDecoder.decodeString(new byte[]{}, 133), "");
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 52) + paySucc + StringDecoder.decodeString(new byte[]{}, 27) + productId);
                // If the stored preference string already contains this product id, the success
                // goes through TJChargeResult and no event is posted. An empty id counts as
                // contained in any string.
                if (paySucc.contains(productId)) {
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 42), StringDecoder.decodeString(new byte[]{}, 1));
                    manager.TJChargeResult(productId);
                    return;
                } else {
                    EventBus.getDefault().post(new EventMessage(11, StringDecoder.decodeString(new byte[]{}, 125), returnUrl, productName, productId, StringDecoder.decodeString(new byte[]{}, 34), payResult));

                }
                break;
            case 1:
                manager.reportPayResult(productId, params.getPayType(), 2, 1);
                EventBus.getDefault().post(new EventMessage(11, XorStringDecoder.decode(new byte[]{}, 3), returnUrl, productName, productId, XorStringDecoder.decode(new byte[]{}, 24), payResult));
                break;
            case 2:
                manager.reportPayResult(productId, params.getPayType(), 3, 1);
                EventBus.getDefault().post(new EventMessage(11, StringDecoder.decodeString(new byte[]{}, 54), returnUrl, productName, productId, XorStringDecoder.decode(new byte[]{}, 156), payResult));
                break;
        }
    }


}
