/*
 * Holds one name, value, type and extra entry and turns it into a JSONObject for reporting. Type
 * and extra default to empty strings, while name and value stay null until set.
 */
package com.vivo.mobilead.cache;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.mobilead.util.LogUtils;

import org.json.JSONObject;

public class AdReportInfo {
    private String name;
    private String value;
    private String type = "";
    private String extra = "";

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unset name or value are null, and JSONObject.put with a null value leaves that key out,
     * whereas type and extra always appear.
     */
    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(XorStringDecoder.decode(new byte[]{}, 25), name);
            object.put(StringDecoder.decodeString(new byte[]{}, 39), value);
            object.put(StringDecoder.decodeString(new byte[]{}, 79), type);
            object.put(XorStringDecoder.decode(new byte[]{}, 197), extra);
            return object;
        } catch (Exception e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 158), XorStringDecoder.decode(new byte[]{}, 16) + e);
        }
        // Reached only when building the object threw, so callers must handle a null result.
        return null;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
