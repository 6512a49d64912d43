/*
 * Reads four entries from a JSON object into fields: three strings and one nested JSON object,
 * each looked up with a key produced by a decoder call at a fixed index. Only the nested object
 * and one string have getters, and toString joins all four fields with decoded separators.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class WebInfo {
    private String name;
    private JSONObject payload;
    private String kind;
    private String value;

    public WebInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 213), json);
        this.payload = JsonParserUtil.getObject(XorStringDecoder.decode(new byte[0], 47), json);
        this.kind = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 210), json);
        this.value = JsonParserUtil.getString(XorStringDecoder.decode(new byte[0], 103), json);
    }

    public String getValue() {
        return this.value;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    @Override
    public String toString() {
        // A closing quote follows name, value and kind but not the payload, whose own toString is
        // inlined.
        return StringDecoder.decodeString(new byte[0], 38) + this.name + '\'' + StringDecoder.decodeString(new byte[0], 132) + this.payload + XorStringDecoder.decode(new byte[0], 116) + this.value + '\'' + XorStringDecoder.decode(new byte[0], 77) + this.kind + '\'' + '}';
    }
}
