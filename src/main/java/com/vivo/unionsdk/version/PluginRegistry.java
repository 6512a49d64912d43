package com.vivo.unionsdk.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The SDK plug-in versions installed on this device: the one in use, and the last one downloaded. */
public class PluginRegistry {
    private static final String PREFS = "union_plugin";
    private static final String CURRENT = "current";
    private static PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    /** The installed plug-in that the client loads, or null. */
    public VersionInfo getCurrentVersion() {
        String json = prefs.getString(CURRENT, null);
        return TextUtils.isEmpty(json) ? null : VersionInfo.fromJson(json);
    }

    /** The installed plug-in's version, to compare with the server's. */
    public VersionInfo getVersionInfo() {
        return getCurrentVersion();
    }

    public boolean isDownloaded(String md5) {
        VersionInfo current = getCurrentVersion();
        return current != null && md5 != null && md5.equals(current.md5);
    }

    public void register(VersionInfo info) {
        prefs.edit().putString(CURRENT, VersionInfo.toJson(info)).apply();
    }
}
