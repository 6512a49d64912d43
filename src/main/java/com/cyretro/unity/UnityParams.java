package com.cyretro.unity;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience class for manipulating parameters from Unity, which are received
 * as JSON strings.
 * <p>
 * These parameters are stored as an internal JSONObject, which can be accessed
 * with the provided convenience methods.
 * <p>
 * Failed reads and writes on the internal JSONObject log an error (or are
 * skipped) rather than throw an exception.
 */
public class UnityParams {
    JSONObject json;

    public UnityParams(String input) throws JSONException {
        json = new JSONObject(input);
    }

    public UnityParams(Map<String, Serializable> params) {
        json = new JSONObject(params);
    }

    public UnityParams(JSONObject input) {
        json = input;
    }

    /**
     * Parse JSON payload received from Unity.
     *
     * @param jsonParams JSON payload received from Unity.
     * @return {@link UnityParams} instance, or null if the payload is not valid JSON.
     */
    public static UnityParams parse(String jsonParams) {
        return parse(jsonParams, XorStringDecoder.decode(new byte[] {}, 43) + jsonParams);
    }

    public static UnityParams parse(String jsonParams, String error) {
        try {
            return new UnityParams(jsonParams);
        } catch (JSONException e) {
            Log.e(XorStringDecoder.decode(new byte[] {}, 93), error);
            return null;
        }
    }

    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            Log.e(XorStringDecoder.decode(new byte[] {}, 252), StringDecoder.decodeString(new byte[] {}, 209) + key + StringDecoder.decodeString(new byte[] {}, 221) + toString());
            return 0;
        }
    }

    public UnityParams getParamsObject(String key) {
        try {
            return new UnityParams(json.getJSONObject(key));
        } catch (JSONException e) {
            Log.e(XorStringDecoder.decode(new byte[] {}, 18), XorStringDecoder.decode(new byte[] {}, 218) + key + StringDecoder.decodeString(new byte[] {}, 113) + toString());
            return null;
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            Log.e(StringDecoder.decodeString(new byte[] {}, 95), StringDecoder.decodeString(new byte[] {}, 0) + key + StringDecoder.decodeString(new byte[] {}, 53) + toString());
            return "";
        }
    }

    public Bundle getStringParams() {
        Bundle stringExtras = new Bundle();
        Iterator<String> keys = json.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            try {
                String value = json.getString(key);
                if(value != null) {
                    stringExtras.putString(key, value);
                }
            } catch (JSONException e) {

            }
        }
        return stringExtras;
    }

    public boolean has(String key) {
        return json.has(key) && !json.isNull(key);
    }

    public Boolean hasString(String key) {
        return has(key) && !"".equals(getString(key));
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e(XorStringDecoder.decode(new byte[] {}, 25), StringDecoder.decodeString(new byte[] {}, 29) + key + StringDecoder.decodeString(new byte[] {}, 28) + toString());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
