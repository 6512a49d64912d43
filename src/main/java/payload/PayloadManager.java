package payload;

import params.ModuleType;

import java.util.EnumSet;
import java.util.Set;

/** The ad types that have registered, each once its class is loaded. */
public class PayloadManager {
    private static final PayloadManager instance = new PayloadManager();
    private final Set<ModuleType> registered = EnumSet.noneOf(ModuleType.class);

    public static PayloadManager getInstance() {
        return instance;
    }

    public synchronized void register(ModuleType type) {
        registered.add(type);
    }
}
