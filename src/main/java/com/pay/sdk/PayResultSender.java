/*
 * Wraps each payment result in an EventMessage of type 1 and posts it on the default EventBus.
 */
package com.pay.sdk;

import org.greenrobot.eventbus.EventBus;

public class PayResultSender implements PayResultListener {
    @Override
    public void onPayResult(boolean success, String message) {
        EventBus.getDefault().post(new EventMessage(1, success, message));
    }
}
