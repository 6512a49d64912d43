/*
 * Stores the remote config as string pairs in one preferences file, together with the signed-in
 * account's package under its own key.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The remote config as last fetched, kept in the app's preferences, and the package of the signed-in account. */
public class ConfigStore {
    private static final String PREFS = "union_config";
    private static final String PACKAGE = "account_package";
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    /**
     * The constructor is public, so other instances can exist besides the getInstance singleton;
     * all of them share the same file.
     */
    public ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getString(String key, String def) {
        return get(key, def);
    }

    public void save(Map<String, String> values) {
        // All entries go into one editor and are applied together, and a null value removes its
        // key.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void setPackage(String packageName) {
        // Shares the file with the config, so a config entry named account_package would overwrite
        // this value.
        prefs.edit().putString(PACKAGE, packageName).apply();
    }
}
