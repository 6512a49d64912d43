package com.ads.pay;

import app.lifecycle2.SdkManager;

import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/** Reports a payment credited to the account, off the main thread, once the order is known to the order store. */
public class ConfigEventThread extends Thread {
    public final PayManager manager;
    public final String orderId;
    public final HashMap<String, Object> params;

    public ConfigEventThread(PayManager manager, String orderId, HashMap<String, Object> params) {
        this.manager = manager;
        this.orderId = orderId;
        this.params = params;
    }

    @Override
    public void run() {
        HashMap<String, String> event = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            event.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        event.put("trade", manager.consumeOrderLocked(orderId));
        EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(), "pay_on_account", event);
    }
}
