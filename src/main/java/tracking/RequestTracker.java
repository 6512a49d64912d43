package tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad loads under way, by tracking key, until each is released. */
public class RequestTracker {
    private static final RequestTracker instance = new RequestTracker();
    private final Map<String, Object> requests = new ConcurrentHashMap<>();

    public static RequestTracker getInstance() {
        return instance;
    }

    public void put(String key, Object request) {
        requests.put(key, request);
    }

    public void remove(String key) {
        if (key != null) {
            requests.remove(key);
        }
    }
}
