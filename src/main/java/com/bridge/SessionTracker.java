package com.bridge;

import app.lifecycle2.SdkManager;

import org.json.JSONObject;

/** An ad session's state, values and status, told to the game through {@link GameBridge#send}. */
public class SessionTracker {
    public static void reportState(String stateJson) {
        GameBridge.send("onAdState", stateJson);
    }

    public static void reportValue(int session, int value) {
        report("onAdValue", session, "value", value, null, 0, 0);
    }

    public static void reportStatus(int session, int status, int sampleRate, String errorMessage, int sdkStatusCode) {
        report("onAdStatus", session, "status", status, errorMessage, sampleRate, sdkStatusCode);
    }

    /** Ad loading resumes only while an activity of the game is on top. */
    public static boolean shouldResume() {
        return SdkManager.sharedInstance().getTopActivity() != null;
    }

    private static void report(String method, int session, String name, int value, String errorMessage, int sampleRate, int sdkStatusCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("session", session).put(name, value);
            if (errorMessage != null) {
                json.put("sampleRate", sampleRate).put("error", errorMessage).put("sdkStatusCode", sdkStatusCode);
            }
        } catch (Exception e) {
            // plain values
        }
        GameBridge.send(method, json.toString());
    }
}
