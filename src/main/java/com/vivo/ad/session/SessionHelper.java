/*
 * Returns an ad session id kept in a SessionStore and replaces it once it ages past the store's
 * maximum age. An empty or expired id is replaced through IdRequester. An id older than the
 * refresh interval keeps its value but gets a new stamp. A younger id is returned as is.
 */
package com.vivo.ad.session;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionHelper {
    /** The ad session id, kept in the default session preferences. */
    public static String getSessionId(Context context) {
        return getSessionId(context, null);
    }

    /**
     * Synchronized on the class, so two callers can't both find the id expired and each create a
     * new one.
     */
    public static synchronized String getSessionId(Context context, SharedPreferences preferences) {
        SessionStore store = SessionStore.create(context, preferences);
        long now = System.currentTimeMillis();
        String sessionId = store.getSessionId();
        long timestamp = store.getTimestamp();
        // Age in whole seconds, taken absolute so a stamp ahead of the clock still counts: now
        // 10,000 ms and stamp 4,500 ms give 5.
        long age = Math.abs((now - timestamp)) / 1000;
        if (TextUtils.isEmpty(sessionId) || age > store.getMaxAge()) {
            sessionId = IdRequester.createId(context, store, now);
            if (Logger.enabled) {
                String log = XorStringDecoder.decode(new byte[]{}, 150) + sessionId +
                        XorStringDecoder.decode(new byte[]{}, 42) + timestamp +
                        XorStringDecoder.decode(new byte[]{}, 220) + store.getMaxAge();
                Logger.log(StringDecoder.decode(new byte[]{}, 153), log);
            }
        } else if (age > store.getRefreshInterval()) {
            store.saveTimestamp(now);
            if (Logger.enabled) {
                String log = StringDecoder.decode(new byte[]{}, 32) + sessionId +
                        XorStringDecoder.decode(new byte[]{}, 212) + timestamp +
                        StringDecoder.decode(new byte[]{}, 52) + store.getRefreshInterval();
                Logger.log(StringDecoder.decode(new byte[]{}, 147), log);
            }
        } else {
            if (Logger.enabled) {
                String log = StringDecoder.decode(new byte[]{}, 225) + sessionId +
                        XorStringDecoder.decode(new byte[]{}, 208) + timestamp +
                        XorStringDecoder.decode(new byte[]{}, 157) + store.getRefreshInterval();
                Logger.log(XorStringDecoder.decode(new byte[]{}, 19), log);
            }
        }
        return sessionId;
    }
}
