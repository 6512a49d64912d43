/*
 * Holds one ad entry in two forms: typed public fields and a string-keyed map, `data`, which
 * `toString` turns into JSON. The first constructor copies its arguments into the fields and then
 * puts each one into `data`. The second constructor takes a ready map as `data` and reads the
 * fields back out of it. Both constructors end by calling `buildDescription`, which writes
 * `description` into `data`. Only the constructors and `buildDescription` write to the map, so a
 * field changed later is not seen by `toString`.
 */
package com.pay.sdk;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.ad.slot.ReportSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdInfo {
    public String title;
    public int code;
    public String link;
    public String iconUrl;
    public String content;
    public String action;
    public int mode;
    public int sizeLimit;
    public int scope;
    public String description;
    public String extra;
    public int enabledFlag = 1;

    /**
     * `toString` serializes this map. The map constructor replaces it with the caller's own map
     * instance, not a copy, so later puts land in that caller's map.
     */
    public Map<String, Object> data = new HashMap<>();

    public AdInfo(String title, int code, String link, String iconUrl, String content, String action, int mode, int sizeLimit, int scope, String extra, boolean enableDialog) {
        this.title = title;
        this.code = code;
        this.link = link;
        this.iconUrl = iconUrl;
        this.content = content;
        this.action = action;
        this.mode = mode;
        this.sizeLimit = sizeLimit;
        this.scope = scope;
        this.extra = extra;
        // The flag is the inverse of the argument: a true `enableDialog` stores 0 and a false one
        // stores 1.
        this.enabledFlag = enableDialog ? 0 : 1;

        // Each value is put under a key returned by a decoder call. The int fields are autoboxed
        // to Integer here, and `JSONObject` later writes them as numbers.
        data.put(StringDecoder.decodeString(new byte[]{}, 210), this.title);
        data.put(StringDecoder.decodeString(new byte[]{}, 24), this.code);
        data.put(XorStringDecoder.decodeString(new byte[]{}, 125), this.link);
        data.put(XorStringDecoder.decodeString(new byte[]{}, 128), this.iconUrl);
        data.put(StringDecoder.decodeString(new byte[]{}, 51), this.content);
        data.put(StringDecoder.decodeString(new byte[]{}, 209), this.action);
        data.put(XorStringDecoder.decodeString(new byte[]{}, 158), this.mode);
        data.put(XorStringDecoder.decodeString(new byte[]{}, 120), this.sizeLimit);
        data.put(StringDecoder.decodeString(new byte[]{}, 231), this.scope);
        data.put(StringDecoder.decodeString(new byte[]{}, 145), this.extra);
        data.put(XorStringDecoder.decodeString(new byte[]{}, 120), this.enabledFlag);

        // This call must come after every field is assigned, because `buildDescription` reads
        // `mode`, `scope` and `action`.
        buildDescription();
    }


    // Only mode 0 gets a generated description; the result is always stored in data.
    public void buildDescription() {
        // For any other mode, `description` keeps its current value, which straight after
        // construction is still the field default of null.
        if (mode == 0) {
            // The scope alone picks the base text: one string when `scope` equals
            // `ReportSession.statusFinished`, another for any other value.
            if (this.scope == ReportSession.statusFinished)
                description = StringDecoder.decodeString(new byte[]{}, 96);
            else
                description = XorStringDecoder.decodeString(new byte[]{}, 222);
            // The action strings are tested in order, and the first match wraps the base text with
            // its own prefix and suffix. If none match, the base text is left unwrapped. Calling
            // `equals` on `this.action` means a null action throws NullPointerException whenever
            // `mode` is 0.
            if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 24))) {
                description = StringDecoder.decodeString(new byte[]{}, 168) + description + StringDecoder.decodeString(new byte[]{}, 243);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 150))) {
                description = StringDecoder.decodeString(new byte[]{}, 49) + description + XorStringDecoder.decodeString(new byte[]{}, 211);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 205))) {
                description = XorStringDecoder.decodeString(new byte[]{}, 130) + description + StringDecoder.decodeString(new byte[]{}, 89);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 171))) {
                description = StringDecoder.decodeString(new byte[]{}, 80) + description + StringDecoder.decodeString(new byte[]{}, 229);
            } else if (this.action.equals(XorStringDecoder.decodeString(new byte[]{}, 40))) {
                description = StringDecoder.decodeString(new byte[]{}, 89) + description + XorStringDecoder.decodeString(new byte[]{}, 133);
            } else if (this.action.equals(XorStringDecoder.decodeString(new byte[]{}, 134))) {
                description = StringDecoder.decodeString(new byte[]{}, 189) + description + XorStringDecoder.decodeString(new byte[]{}, 105);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 157))) {
                description = XorStringDecoder.decodeString(new byte[]{}, 79) + description + StringDecoder.decodeString(new byte[]{}, 184);
            } else if (this.action.equals(XorStringDecoder.decodeString(new byte[]{}, 233))) {
                description = StringDecoder.decodeString(new byte[]{}, 101) + description + XorStringDecoder.decodeString(new byte[]{}, 210);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 239))) {
                description = StringDecoder.decodeString(new byte[]{}, 99) + description + XorStringDecoder.decodeString(new byte[]{}, 147);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 206))) {
                description = StringDecoder.decodeString(new byte[]{}, 119) + description + XorStringDecoder.decodeString(new byte[]{}, 181);
            } else if (this.action.equals(StringDecoder.decodeString(new byte[]{}, 118))) {
                description = XorStringDecoder.decodeString(new byte[]{}, 234) + description + StringDecoder.decodeString(new byte[]{}, 224);
            }
        }
        // This put runs for every mode, so the map always gets a description entry, even when its
        // value is null.
        data.put(XorStringDecoder.decodeString(new byte[]{}, 87), description);
    }

    @Override
    public String toString() {
        // A new `JSONObject` is built from `data` on every call, so the result reflects the map's
        // contents at that moment.
        JSONObject json = new JSONObject(data);
        return json.toString();
    }

    /**
     * The int entries must hold Integer values. A missing int key throws NullPointerException on
     * unboxing, and a Long or Double value, as JSON parsing can produce, throws
     * ClassCastException.
     */
    public AdInfo(Map<String, Object> map) {
        data = map;
        this.title = (String) data.get(XorStringDecoder.decodeString(new byte[]{}, 90));
        this.code = (int) data.get(XorStringDecoder.decodeString(new byte[]{}, 53));
        this.link = (String) data.get(XorStringDecoder.decodeString(new byte[]{}, 153));
        this.iconUrl = (String) data.get(XorStringDecoder.decodeString(new byte[]{}, 31));
        this.content = (String) data.get(StringDecoder.decodeString(new byte[]{}, 17));
        this.action = (String) data.get(StringDecoder.decodeString(new byte[]{}, 103));
        this.mode = (int) data.get(XorStringDecoder.decodeString(new byte[]{}, 191));
        this.sizeLimit = (int) data.get(XorStringDecoder.decodeString(new byte[]{}, 101));
        this.scope = (int) data.get(XorStringDecoder.decodeString(new byte[]{}, 9));
        this.extra = (String) data.get(XorStringDecoder.decodeString(new byte[]{}, 178));
        this.enabledFlag = (int) data.get(StringDecoder.decodeString(new byte[]{}, 75));
        // The description is recomputed rather than read from the map, and the result is written
        // back into the caller's map.
        buildDescription();
    }

    public int getMode() {
        return mode;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Only the field changes; `data`, and therefore `toString`, keep the old description until
     * `buildDescription` runs again.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns 0 when the object was built with `enableDialog` true, and 1 otherwise.
     */
    public int getEnabledFlag() {
        return enabledFlag;
    }


}
