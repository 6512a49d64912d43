/*
 * Turns a response body into a flat string map for ConfigManager. It takes a nested object, reads
 * one of its string fields, parses that string as JSON again, and copies every top-level key with
 * its value read as a string.
 */
package com.vivo.unionsdk.cache;

import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigParser extends DataParser {


    public ConfigParser(Context context) {
    }


    @Override
    public DataResponse parseData(JSONObject root) throws JSONException {

        // A missing outer object or inner string field makes parseData throw JSONException instead
        // of returning an empty map.
        JSONObject resultObj = root.getJSONObject(XorStringDecoder.decodeString(new byte[]{}, 158));
        String jsonStr = resultObj.getString(XorStringDecoder.decodeString(new byte[]{}, 206));
        JSONObject jsonData = new JSONObject(jsonStr);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonData.getString(key);
            map.put(key, value);
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }
}
