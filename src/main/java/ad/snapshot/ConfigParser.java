/*
 * Converts a raw JSON config into an AdConfig and returns null when name or url is missing or
 * empty. Fields are read with optString, so absent keys become empty strings instead of
 * exceptions. The keyword array is copied element by element. An empty type falls back to one of
 * two values chosen by OptionChecker.isOptionEnabled, and the finished object is logged at debug
 * level.
 */
package ad.snapshot;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import model.AdConfig;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * 原始配置转化为指定对象
     */
    public static AdConfig parseAdConfig(JSONObject config) {
        AdConfig adConfig = new AdConfig();
        adConfig.name = config.optString(StringDecoder.decodeString(new byte[]{}, 11));
        adConfig.url = config.optString(StringDecoder.decodeString(new byte[]{}, 147));
        if (TextUtils.isEmpty(adConfig.name) || TextUtils.isEmpty(adConfig.url)) return null;
        JSONArray keywordsJson = config.optJSONArray(StringDecoder.decodeString(new byte[]{}, 104));
        // keywords keeps its AdConfig default when the array is absent or empty, so callers must
        // allow for that default.
        if (keywordsJson != null) {
            if (keywordsJson.length() > 0) {
                adConfig.keywords = new String[keywordsJson.length()];
                for (int i = 0, l = keywordsJson.length(); i < l; i += 1) {
                    adConfig.keywords[i] = keywordsJson.optString(i);
                }
            }
        }
        adConfig.version = config.optString(XorStringDecoder.decode(new byte[]{}, 89));
        adConfig.extra = config.optString(StringDecoder.decodeString(new byte[]{}, 176));
        adConfig.type = config.optString(StringDecoder.decodeString(new byte[]{}, 69));
        if (TextUtils.isEmpty(adConfig.type)) {
            // Only used when the config gives no type; OptionChecker reads the same raw JSON
            // object to pick between the two values.
            adConfig.type = OptionChecker.isOptionEnabled(config) ? StringDecoder.decodeString(new byte[]{}, 110) : StringDecoder.decodeString(new byte[]{}, 134);
        }
        String prefix = XorStringDecoder.decode(new byte[]{}, 226);
        String detail = adConfig.toString();
        ErrorLogger.logDebug(StringDecoder.decodeString(new byte[]{}, 210), prefix + detail);
        return adConfig;
    }
}
