/*
 * Stores the status of the channel check in its own preferences file. The channel itself is read
 * and written through ChannelPrefs, under the game's own package name.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the install channel that was read and the status of its check with the server. */
public class ManifestParser {
    private static final String PREFS = "union_channel";
    private static final String STATUS = "status";
    private static ManifestParser instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ManifestParser(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ManifestParser getInstance(Context context) {
        if (instance == null) {
            instance = new ManifestParser(context);
        }
        return instance;
    }

    public int getChannelStatus() {
        // Reads 0 until a status has been saved.
        return prefs.getInt(STATUS, 0);
    }

    public void saveChannelStatus(int status) {
        prefs.edit().putInt(STATUS, status).apply();
    }

    public String getChannelInfo() {
        return ChannelPrefs.getInstance(context).getChannel();
    }

    public void saveChannelInfo(String channel) {
        // Also records in ChannelPrefs whether the channel is non-null for this package, and
        // checkChannel later reads that flag.
        ChannelPrefs.getInstance(context).saveChannel(context.getPackageName(), channel);
    }
}
