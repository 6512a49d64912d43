package app.ads.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config7.AppVersionProvider;
import app.config7.ResultListener;
import app.config7.TrackerManager;

/**
 * The tracking side of the ad manager, as {@code analytics2.AnalyticsTracker} uses it: one {@link TrackerManager}
 * per SDK type, fed with every event, and the listeners waiting for the tracking configuration.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final List<ResultListener> listeners = new ArrayList<>();
    private boolean initialized;

    public static AdManager getInstance() {
        return instance;
    }

    public void setupSdk(String type, AppVersionProvider controller) {
        TrackerManager.register(type, new TrackerManager());
    }

    /** Hands an event to every tracker, each under its own key. */
    public void forwardToSdk(String event, HashMap<String, String> reportList) {
        for (Map.Entry<String, TrackerManager> tracker : new ArrayList<>(TrackerManager.sManager.entrySet())) {
            tracker.getValue().processEvent(tracker.getKey(), event, reportList);
        }
    }

    /** Calls back at once when the configuration is settled, else when {@link #init} settles it. */
    public void addListener(ResultListener listener) {
        synchronized (this) {
            if (!initialized) {
                listeners.add(listener);
                return;
            }
        }
        listener.onResult(null);
    }

    /** Settles the tracking configuration: no config server is set, so the listeners are told there is none (null). */
    public void init() {
        List<ResultListener> waiting;
        synchronized (this) {
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultListener listener : waiting) {
            listener.onResult(null);
        }
    }
}
