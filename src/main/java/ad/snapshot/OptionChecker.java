package ad.snapshot;

import org.json.JSONObject;

/** Whether a raw ad config entry turns its option on (ConfigParser picks the entry's type from it). */
public class OptionChecker {
    public static boolean isOptionEnabled(JSONObject config) {
        return config.optBoolean("option");
    }
}
