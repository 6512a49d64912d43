/*
 * Wraps one private preferences file in a process-wide singleton that holds plain flags, the
 * install channel with a checked flag per package, the unique id and the last config time. Each
 * write goes through apply, which updates the in-memory values at once and writes to disk later.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small settings: switches from the remote config, the install channel, the device's unique id, the last config time. */
public class ChannelPrefs {
    private static final String PREFS = "union_prefs";
    private static final String CHANNEL = "channel";
    private static final String CHANNEL_OF = "channel_of_";
    private static final String UNIQUE_ID = "unique_id";
    private static final String LAST_UPDATE = "last_update";
    private static ChannelPrefs instance;
    private final SharedPreferences prefs;

    private ChannelPrefs(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever activity
        // asked first.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelPrefs(context);
        }
        return instance;
    }

    public static ChannelPrefs get(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setFlag(String key, boolean flag) {
        putBoolean(key, flag);
    }

    /** Whether the package's install channel was checked, as {@link com.vivo.unionsdk.ManifestParser} records it. */
    public boolean checkChannel(String packageName, boolean def) {
        return prefs.getBoolean(CHANNEL_OF + packageName, def);
    }

    public String getChannel() {
        return prefs.getString(CHANNEL, null);
    }

    void saveChannel(String packageName, String channel) {
        // Writes the channel and the package's checked flag in one edit. For example,
        // saveChannel(pkg, null) stores no channel and sets the flag to false, so
        // checkChannel(pkg, true) then returns false.
        prefs.edit().putString(CHANNEL, channel).putBoolean(CHANNEL_OF + packageName, channel != null).apply();
    }

    public String readUniqueId() {
        return prefs.getString(UNIQUE_ID, null);
    }

    public void saveUniqueId(String uniqueId) {
        prefs.edit().putString(UNIQUE_ID, uniqueId).apply();
    }

    public long getLastUpdateTime() {
        // Reads 0 until a time has been saved.
        return prefs.getLong(LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(LAST_UPDATE, time).apply();
    }
}
