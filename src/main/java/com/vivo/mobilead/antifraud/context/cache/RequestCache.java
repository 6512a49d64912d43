package com.vivo.mobilead.antifraud.context.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The last upload to each address that failed for good, kept for as long as the app runs. */
public class RequestCache {
    private static final RequestCache INSTANCE = new RequestCache();
    private final Map<String, String> failed = new ConcurrentHashMap<>();

    public static RequestCache getInstance() {
        return INSTANCE;
    }

    public void save(String body, String url) {
        failed.put(url, body);
    }
}
