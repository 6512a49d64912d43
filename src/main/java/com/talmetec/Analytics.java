package com.talmetec;

import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import app.lifecycle2.SdkManager;

/** Events in a call, handed to {@link EventDispatcher} with their values as text. */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String name, HashMap<String, Object> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            values.put(param.getKey(), String.valueOf(param.getValue()));
        }
        logEvent(name, values);
    }

    public static void logEvent(String name, HashMap<String, String> params) {
        EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(), name, params);
    }
}
