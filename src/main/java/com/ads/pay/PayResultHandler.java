package com.ads.pay;

import com.OO.o.payment.BasePayment;
import com.bridge.GameBridge;

/**
 * The game's side of each finished payment: the pay result listeners (which post it on EventBus) are told, or it waits
 * for the first of them, and the result goes to the game; a pay plug-in that became ready is told to the game too.
 */
public class PayResultHandler implements PayListener {
    public final PayManager manager;

    public PayResultHandler(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(PayParams params) {
        PaySdkManager paySdk = PaySdkManager.getPaySdk();
        if (paySdk.payResultCallbacks.isEmpty()) {
            paySdk.pendingOrders.add(params);
        } else {
            paySdk.notifyPayResultCallbacks(params);
        }
        GameBridge.onPayResult(PayParams.toParamMap(params));
    }

    @Override
    public void onError(BasePayment payment) {
        GameBridge.onPayTypeInited(payment.getPayType(), payment.isInitFinished() ? payment.getFeeInfoString() : "");
    }
}
