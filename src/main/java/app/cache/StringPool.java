/*
 * Interns cache keys so that equal keys share one PointCalculator instance.
 */
package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Resolves each key to one shared storage key. */
public class StringPool {
    public final Map<String, PointCalculator> pool = new ConcurrentHashMap<>();

    public PointCalculator resolve(String key) {
        // ConcurrentHashMap rejects null keys, so null is answered before the lookup.
        if (key == null) {
            return null;
        }
        PointCalculator storageKey = pool.get(key);
        if (storageKey == null) {
            // putIfAbsent followed by a re-read keeps a single instance when threads race; each
            // racing caller gets the instance that was stored first.
            pool.putIfAbsent(key, new PointCalculator(key));
            storageKey = pool.get(key);
        }
        return storageKey;
    }
}
