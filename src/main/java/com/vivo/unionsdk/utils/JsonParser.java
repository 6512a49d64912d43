package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads JSON fields with defaults instead of exceptions. */
public final class JsonParser {
    private JsonParser() {
    }

    public static int getInt(JSONObject json, String name) {
        return json == null ? -1 : json.optInt(name, -1);
    }

    public static long getLong(JSONObject json, String name) {
        return json == null ? -1L : json.optLong(name, -1L);
    }

    public static String getString(JSONObject json, String name) {
        return json == null ? null : json.optString(name, null);
    }

    public static Boolean getBoolean(JSONObject json, String name) {
        return json != null && json.optBoolean(name, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String name) {
        return json == null ? null : json.optJSONObject(name);
    }
}
