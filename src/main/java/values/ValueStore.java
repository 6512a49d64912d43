/*
 * A concurrent string map whose lookup is a plain get, giving null for an absent key.
 */
package values;

import java.util.concurrent.ConcurrentHashMap;

/** Named string values. */
public class ValueStore extends ConcurrentHashMap<String, String> {
    public String lookup(String key) {
        return get(key);
    }
}
