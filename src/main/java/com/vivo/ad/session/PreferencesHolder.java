/*
 * Lazily opens one private SharedPreferences file and shares it across the process; SessionStore
 * uses it when no preferences are passed in.
 */
package com.vivo.ad.session;

import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

class PreferencesHolder {
    private static volatile SharedPreferences sharedPreferences;

    public static @NonNull
    SharedPreferences getPreferences(Context context) {
        // Double-checked locking on the volatile field: only the first caller's context opens the
        // file, and later contexts are ignored.
        if (sharedPreferences == null) {
            synchronized (PreferencesHolder.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = context.getSharedPreferences(
                            XorStringDecoder.decode(new byte[]{}, 23), Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    public PreferencesHolder() {
    }

}
