package app.payload;

import app.params.AdKey;

import java.util.EnumSet;
import java.util.Set;

/** The ad kinds that carry payloads, registered once by each kind's class. */
public final class PayloadRegistry {
    private static final PayloadRegistry instance = new PayloadRegistry();

    private final Set<AdKey> keys = EnumSet.noneOf(AdKey.class);

    public static PayloadRegistry getInstance() {
        return instance;
    }

    public synchronized void register(AdKey key) {
        keys.add(key);
    }
}
