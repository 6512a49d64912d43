package ads.loader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.api.RemoteConfig;

/** Reads an ad slot's JSON param into a map, and has the SDK's remote config (which the ad config is part of) loaded. */
public final class AdConfigLoader {
    private AdConfigLoader() {
    }

    /** The JSON object's members as strings; an empty map when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // no param
        }
        return map;
    }

    public static void refresh() {
        RemoteConfig.loadRemoteConfig();
    }

    public static void fetchSecondaryConfig() {
        RemoteConfig.fetchAndApplyConfig();
    }
}
