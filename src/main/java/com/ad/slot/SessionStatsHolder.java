package com.ad.slot;

import analytics2.EventManager;

import java.util.HashMap;

/**
 * Counts, per ad type, the requests made and the ads shown; a session that is opened again and again reports its
 * params with those counts to analytics.
 */
public final class SessionStatsHolder {
    static final String REPORT_EVENT = "ad_session_stats";
    private static final SessionStatsHolder instance = new SessionStatsHolder();

    private final HashMap<String, Integer> requests = new HashMap<>();
    private final HashMap<String, Integer> stages = new HashMap<>();

    public static SessionStatsHolder getInstance() {
        return instance;
    }

    public synchronized void trackRequest(String adType) {
        requests.merge(adType, 1, Integer::sum);
    }

    public synchronized void advanceStage(String adType) {
        stages.merge(adType, 1, Integer::sum);
    }

    public void report(HashMap<String, String> params) {
        HashMap<String, String> event = new HashMap<>(params);
        synchronized (this) {
            event.put("requests", String.valueOf(requests.values().stream().mapToInt(Integer::intValue).sum()));
            event.put("shown", String.valueOf(stages.values().stream().mapToInt(Integer::intValue).sum()));
        }
        EventManager.getInstance().event(REPORT_EVENT, event);
    }
}
