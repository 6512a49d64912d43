/*
 * Forwards each payment result unchanged to EventBus as an EventMessage of type 2 with the success
 * flag and message.
 */
package com.pay.sdk;

import org.greenrobot.eventbus.EventBus;

public class MessageResultEventPoster implements PayResultListener {
    @Override
    public void onPayResult(boolean ret, String msg) {
        EventBus.getDefault().post(new EventMessage(2, ret, msg));
    }
}
