package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.UnionActivity;

/** Tells the SDK's own activity from the game's activities. */
public final class ActivityFilter {
    private ActivityFilter() {
    }

    /** Whether the activity is the SDK's own page host. */
    public static boolean isTracked(String className) {
        return UnionActivity.class.getCanonicalName().equals(className);
    }

    /** Whether the activity is one of the game's. */
    public static boolean matches(String className) {
        return className != null && !isTracked(className);
    }
}
