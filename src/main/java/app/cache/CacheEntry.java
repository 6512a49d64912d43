package app.cache;

/** A named cache entry, kept under its storage key. */
public class CacheEntry {
    public final String name;
    public final PointCalculator storageKey;
    public final String key;

    public CacheEntry(String name, PointCalculator storageKey) {
        this.name = name;
        this.storageKey = storageKey;
        this.key = storageKey.key;
    }
}
