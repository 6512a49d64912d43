/*
 * Posts each payment result to EventBus as an EventMessage of type 0 carrying only the success
 * flag.
 */
package com.pay.sdk;

import org.greenrobot.eventbus.EventBus;

public class SimpleResultEventPoster implements PayResultListener {
    @Override
    public void onPayResult(boolean ret, String msg) {
        EventBus.getDefault().post(new EventMessage(0, ret));
    }
}
