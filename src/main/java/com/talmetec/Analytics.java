package com.talmetec;

import analytics2.EventManager;

import app.lifecycle2.SdkManager;

import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/** Events in a call, handed to {@link EventManager} with their values as text. */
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
        EventManager.getInstance().event(name, params);
    }

    /** An event that the analytics plug-ins get with the device's state (network, volume, power, battery). */
    public static void trackEventWithDeviceInfo(String name) {
        EventDispatcher.getInstance().limitedEvent(SdkManager.sharedInstance().getContext(), name, null);
    }
}
