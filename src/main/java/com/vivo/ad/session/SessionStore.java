/*
 * Keeps the session id, its creation time, expiry settings and a timestamp in one
 * SharedPreferences instance. That instance is either supplied by the caller or the shared one
 * from PreferencesHolder. IdRequester writes the session synchronously and the expiry values later
 * from its background query. Each write uses apply, so memory updates immediately and disk writes
 * happen asynchronously.
 */
package com.vivo.ad.session;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

class SessionStore {
    private @NonNull
    SharedPreferences preferences;

    private SessionStore(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A null argument selects the shared PreferencesHolder file.
     */
    public static SessionStore create(Context context, @Nullable SharedPreferences preferences) {
        SharedPreferences base = preferences == null ? PreferencesHolder.getPreferences(context) : preferences;
        return new SessionStore(base);
    }

    public void saveSession(String sessionId, long timestamp) {
        getPreferences().edit()
                .putString(StringDecoder.decode(new byte[]{}, 90), sessionId)
                .putLong(StringDecoder.decode(new byte[]{}, 18), timestamp).apply();
    }

    /**
     * Example: lastRefresh 0 with maxAge 3600 stores only the second key; both -1, as when the
     * reply lacks the fields, writes nothing.
     */
    public void saveExpiry(long lastRefresh, long maxAge) {
        // 只保存大于0的值 否则保留之前的配置
        if (lastRefresh > 0 || maxAge > 0) {
            SharedPreferences.Editor editor =
                    getPreferences().edit();
            if (lastRefresh > 0)
                editor.putLong(StringDecoder.decode(new byte[]{}, 175), lastRefresh);
            if (maxAge > 0)
                editor.putLong(StringDecoder.decode(new byte[]{}, 200), maxAge);
            editor.apply();
        }
    }

    public void saveTimestamp(long now) {
        getPreferences().edit()
                .putLong(XorStringDecoder.decode(new byte[]{}, 180), now).apply();
    }

    public @Nullable
    String getSessionId() {
        // Returns null when no id has been stored under this key.
        return getPreferences().getString(XorStringDecoder.decode(new byte[]{}, 24), null);
    }

    public long getRefreshInterval() {
        // Returns 14400 when nothing is stored under this key.
        return getPreferences().getLong(StringDecoder.decode(new byte[]{}, 118), 14400);
    }

    public long getMaxAge() {
        // Returns 28800 when nothing is stored under this key.
        return getPreferences().getLong(StringDecoder.decode(new byte[]{}, 145), 28800);
    }

    public long getTimestamp() {
        // Returns 0 when no timestamp has been stored.
        return getPreferences().getLong(XorStringDecoder.decode(new byte[]{}, 221), 0);
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }
}
