package com.ad.slot;

import android.app.Application;

import app.config6.RemoteConfig;

/** The remote config that the ad sessions look their report entries up in. */
public final class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager obtain() {
        return instance;
    }

    /** The SDK's remote config, loaded on first use; null while there is no application to load it from. */
    public RemoteConfig getSdk(Application application) {
        if (application == null) {
            return null;
        }
        app.api.RemoteConfig.loadRemoteConfig();
        return app.api.RemoteConfig.getInstance();
    }
}
