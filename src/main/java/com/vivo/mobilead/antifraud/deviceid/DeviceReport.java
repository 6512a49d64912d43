/*
 * Each setter stores one string under a fixed key in a private JSONObject, and a later call to the
 * same setter overwrites that value. toJson copies the object by reparsing its text and adds the
 * random id under "id", so the internal fields stay untouched.
 */
package com.vivo.mobilead.antifraud.deviceid;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** A report of the module's state for the server: the app, the device, the stored ids and what went wrong. */
public class DeviceReport {
    /**
     * A random UUID made once per report, so each report carries its own id for its whole life.
     */
    private final String id = UUID.randomUUID().toString();
    private final JSONObject fields = new JSONObject();

    public String getId() {
        return id;
    }

    private void put(String name, String value) {
        try {
            fields.put(name, value);
        } catch (JSONException ignored) {
            // a string value under a name always fits
        }
    }

    public void setAppName(String value) {
        put("appName", value);
    }

    public void setPackageName(String value) {
        put("packageName", value);
    }

    public void setChannel(String value) {
        put("channel", value);
    }

    public void setOsVersion(String value) {
        put("osVersion", value);
    }

    public void setModel(String value) {
        put("model", value);
    }

    public void setAppId(String value) {
        put("appId", value);
    }

    public void setAppKey(String value) {
        put("appKey", value);
    }

    public void setHashId(String value) {
        put("hashId", value);
    }

    public void setFileId(String value) {
        put("fileId", value);
    }

    public void setAnyId(String value) {
        put("anyId", value);
    }

    public void setStackTrace(String value) {
        put("stackTrace", value);
    }

    public JSONObject toJson() throws JSONException {
        // Because the copy is parsed from text, changes to the returned object do not reach
        // fields.
        return new JSONObject(fields.toString()).put("id", id);
    }
}
