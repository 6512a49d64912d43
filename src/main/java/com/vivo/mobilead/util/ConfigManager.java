package com.vivo.mobilead.util;

/** The ad SDK's settings from its configuration; its caches stay in internal storage unless allowed outside. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile boolean externalCacheEnabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isExternalCacheEnabled() {
        return externalCacheEnabled;
    }
}
