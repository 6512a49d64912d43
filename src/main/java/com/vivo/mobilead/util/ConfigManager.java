package com.vivo.mobilead.util;

/** The ad SDK's settings from its configuration; its caches stay in internal storage unless allowed outside. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile boolean externalCacheEnabled;
    private volatile String accessKey;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The media's access key, which the SDK's public init hands in. */
    public String getAccessKey() {
        return accessKey;
    }

    public boolean isExternalCacheEnabled() {
        return externalCacheEnabled;
    }
}
