package com.vivo.unionsdk.utils;

import java.util.HashMap;
import java.util.Map;

/** Drops a second call of the same method that comes within a short time of the first. */
public final class DoubleCallInterceptor {
    private static final long INTERVAL_MS = 500L;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    private DoubleCallInterceptor() {
    }

    /** True when the call is to be dropped. */
    public static synchronized boolean intercept(String method) {
        long now = System.currentTimeMillis();
        Long last = lastCalls.put(method, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
