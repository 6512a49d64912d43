package ads.loader;

/** Sizes ad views on layout. */
public final class AdViewSizer {
    private AdViewSizer() {
    }

    /** Whether the network's views are sized on layout: the first commit names no such network, so none is. */
    public static boolean isTargetType(String type) {
        return false;
    }
}
