/*
 * Stores cache entries in a thread-safe map. createEntry resolves the key through the shared
 * StringPool, records a tracking event, then builds and stores the entry, and getEntry reads
 * entries back by key.
 */
package app.cache;

import app.event.EventSource;
import app.payload.EventTracker;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    public final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
    public final StringPool keyResolver = new StringPool();

    public CacheEntry getEntry(String key) {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return entries.get(key);
        }
    }
    public CacheEntry createEntry(String name, String key) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return null;
        } else {
            EventTracker.TrackSession session = EventTracker.createSession();
            PointCalculator storageKey = keyResolver.resolve(key);
            EventSource properties = new EventSource();
            properties.setSourceName(name);
            // The event is recorded before the resolve result is checked, so it is sent even when
            // createEntry then returns null.
            EventTracker.track(2230101, session, properties);
            if (storageKey == null) {
                return null;
            }
            // The entry goes into the map under its own key field, not the key argument, and
            // replaces any entry already stored under that key.
            CacheEntry entry = new CacheEntry(name, storageKey);
            // store in ConcurrentHashMap
            entries.put(entry.key, entry);
            return entry;
        }
    }
}
