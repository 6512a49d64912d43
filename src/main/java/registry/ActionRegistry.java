package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The sheet last opened for each title (ui.ActionSheet registers itself when its cancel button is pressed). */
public class ActionRegistry {
    private static final ActionRegistry instance = new ActionRegistry();

    private final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    public interface Callback {
    }

    public static ActionRegistry getInstance() {
        return instance;
    }

    public void register(String title, Callback callback) {
        if (title != null && callback != null) {
            callbacks.put(title, callback);
        }
    }
}
