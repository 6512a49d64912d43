package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for vivo's JSON helper library, which no registry serves: reads a value by name, with the type's empty
 * value (0, null) where the name is missing or holds another type.
 */
public class JsonParserUtil {
    public static int getInt(String name, JSONObject json) {
        return json == null ? 0 : json.optInt(name, 0);
    }

    public static int getInt(String name, JSONObject json, int fallback) {
        return json == null ? fallback : json.optInt(name, fallback);
    }

    public static long getLong(String name, JSONObject json) {
        return json == null ? 0 : json.optLong(name, 0);
    }

    public static String getString(String name, JSONObject json) {
        return json == null || !json.has(name) ? null : json.optString(name, null);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null ? null : json.optJSONArray(name);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null ? null : json.optJSONObject(name);
    }

    public static float getFloat(String name, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(name, 0);
    }
}
