/*
 * Wraps a JSONObject for chained puts, ignoring empty keys and swallowing JSON errors.
 */
package app.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json构建类
 */
public class JsonBuilder {

    public JSONObject json;

    public JsonBuilder() {
        this(new JSONObject());
    }

    public JsonBuilder(JSONObject json) {
        this.json = json;
    }

    public JsonBuilder put(String key, Object value) {
        if (TextUtils.isEmpty(key))
            return this;

        try {
            // putOpt does nothing when the value is null, so null values add no key; a
            // JSONException, for example from a NaN number, is printed and dropped.
            this.json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJsonIfNotEmpty() {
        if (this.json != null && this.json.length() > 0) {
            return this.json;
        }
        return null;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
