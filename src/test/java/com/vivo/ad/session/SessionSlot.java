package com.vivo.ad.session;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * For the tests: the SDK's session id is kept in the one hidden preferences slot (file and key ""), which the game's
 * stores and the session's own time share (README), so an ad request that reads it stops there. This empties it, as
 * a fresh app of its own has it, and drops the session store's hold on an earlier test's app.
 */
public final class SessionSlot {
    public static void clear(Context context) throws ReflectiveOperationException {
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().remove("").commit();
        Field held = PreferencesHolder.class.getDeclaredField("sharedPreferences");
        held.setAccessible(true);
        held.set(null, null);
    }
}
