package app.cache;

/** The storage key that a cache key resolves to. */
public class PointCalculator {
    public final String key;

    public PointCalculator(String key) {
        this.key = key;
    }
}
