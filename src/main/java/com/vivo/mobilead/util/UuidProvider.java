package com.vivo.mobilead.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** One random id per ad type for as long as the app runs, so the server can tie an ad type's requests together. */
public class UuidProvider {
    private static final UuidProvider INSTANCE = new UuidProvider();
    private final Map<Integer, String> uuids = new ConcurrentHashMap<>();

    public static UuidProvider getInstance() {
        return INSTANCE;
    }

    public String getUuid(int adType) {
        return uuids.computeIfAbsent(adType, type -> UUID.randomUUID().toString());
    }
}
