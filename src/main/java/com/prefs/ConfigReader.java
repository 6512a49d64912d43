package com.prefs;

import app.api.RemoteConfig;

/** A named value of the SDK's remote config ("" when it has none). */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String readConfig(String key) {
        return RemoteConfig.getInstance().getValue(key);
    }
}
