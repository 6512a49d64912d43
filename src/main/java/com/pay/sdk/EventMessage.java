package com.pay.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/** A result posted on EventBus for the game: a code (which result) and its values, in order. */
public class EventMessage {
    public final int code;
    public final Object[] args;

    public EventMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    /** {"code":..,"args":[..]}, as the game receives it. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("args", new JSONArray(args));
        } catch (Exception e) {
            // the values are plain strings and booleans
        }
        return json.toString();
    }
}
