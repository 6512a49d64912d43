package ad.snapshot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Codes kept under an ad's key (its trace id) for its later reports. */
public class ValueCache {
    public static final Map<String, Integer> values = new ConcurrentHashMap<>();

    public static void storeEncodedValue(String key, int value) {
        if (key != null) {
            values.put(key, value);
        }
    }
}
