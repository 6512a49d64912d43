/*
 * Supplies text for fixed numeric keys from a lazily filled static SparseArray. It also turns
 * default integers into configured numbers by parsing them behind a decoded prefix. Either getter
 * fills the table on first lookup; the parse methods never touch it.
 */
package com.vivo.mobilead.unified.base.strings;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

public class StringTable {
    /**
     * Shared by all callers and filled by populate.
     */
    private static SparseArray<String> cache = new SparseArray<>();

    // 以解码前缀拼接传入值后解析，解析失败时返回传入值
    public static int parseCode(int defaultValue) {
        // The decimal form of defaultValue is appended to the decoded text and the whole string is
        // parsed. If the result is not a valid int, including one past the int range, defaultValue
        // comes back unchanged. The other parse methods work the same way, each with its own
        // prefix.
        try {
            int code = Integer.parseInt(XorStringDecoder.decode(new byte[]{}, 40) + defaultValue);
            return code;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(int key) {
        // Calls populate on the first lookup; after that the table holds nine entries, so it is
        // not filled again.
        if (cache.size() == 0) {
            populate();
        }
        String string = cache.get(key);
        // A missing or empty entry gives one decoded fallback text; key 20004 is one example,
        // since populate never adds it.
        if (TextUtils.isEmpty(string)) {
            return XorStringDecoder.decode(new byte[]{}, 173);
        }
        return string;
    }

    public static String getStringOrDefault(int key, String defaultValue) {
        if (cache.size() == 0) {
            populate();
        }
        String string = cache.get(key);
        if (TextUtils.isEmpty(string)) {
            // Here the caller's value stands in for a missing or empty entry.
            return defaultValue;
        }
        return string;
    }

    private static void populate() {
        // Adds keys 2, 4, 5, and 20001 to 20007 except 20004; this class never removes entries.
        cache.put(2, StringDecoder.decodeString(new byte[]{}, 8));
        cache.put(4, XorStringDecoder.decode(new byte[]{}, 63));
        cache.put(5, XorStringDecoder.decode(new byte[]{}, 213));
        cache.put(20001, StringDecoder.decodeString(new byte[]{}, 75));
        cache.put(20002, XorStringDecoder.decode(new byte[]{}, 232));
        cache.put(20003, XorStringDecoder.decode(new byte[]{}, 248));
        cache.put(20005, XorStringDecoder.decode(new byte[]{}, 19));
        cache.put(20006, XorStringDecoder.decode(new byte[]{}, 145));
        cache.put(20007, StringDecoder.decodeString(new byte[]{}, 199));
    }

    public static int parseSize(int defaultValue) {
        try {
            int size = Integer.parseInt(XorStringDecoder.decode(new byte[]{}, 250) + defaultValue);
            return size;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseDelay(int defaultValue) {
        try {
            int delay = Integer.parseInt(StringDecoder.decodeString(new byte[]{}, 196) + defaultValue);
            return delay;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseLimit(int defaultValue) {
        try {
            int limit = Integer.parseInt(XorStringDecoder.decode(new byte[]{}, 238) + defaultValue);
            return limit;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseOffset(int defaultValue) {
        try {
            int offset = Integer.parseInt(XorStringDecoder.decode(new byte[]{}, 136) + defaultValue);
            return offset;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
