package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.lifecycle2.SdkManager;

/**
 * The ad SDK's global settings holder. Its context is the application that the SDK hub was handed.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return SdkManager.sharedInstance().getContext();
    }

    public Application getApplication() {
        return SdkManager.sharedInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.sharedInstance().getTopActivity();
    }

    /** The packed config word (ad.snapshot.BitUtils.extractValue reads its fields): no settings are loaded, so 0. */
    public long getConfigData() {
        return 0L;
    }

    /** No settings are loaded, so no fallback is turned on. */
    public boolean isFallbackEnabled() {
        return false;
    }

    /** init, load, prefetch and apply: the settings have nothing to read or write beyond the context, so these do nothing. */
    public void init() {
    }

    public void load() {
    }

    public void apply() {
    }

    public void prefetch() {
    }
}
