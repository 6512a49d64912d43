package app.lifecycle2;

import android.app.Activity;
import android.content.Intent;

/** Hands what the ActivityLifecycleCallbacks don't carry (new intents, activity results) to the registered SDK module. */
public final class AppLifecycle {
    /** The game activity's own steps (the modules get them from the activity callbacks): marked on the start clock. */
    public static void onStop(Activity activity) {
        StartClock.record(activity.getLocalClassName() + " created");
    }

    public static void onRestart(Activity activity) {
        StartClock.record(activity.getLocalClassName() + " resumed");
    }

    public static void onStart(Activity activity) {
        StartClock.record(activity.getLocalClassName() + " paused");
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        SdkManager.toModules(sdk -> sdk.onActivityNewIntent(intent), module -> { });
    }

    public static void dispatchResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.toModules(sdk -> sdk.onActivityResult(activity, requestCode, resultCode, data), module -> { });
    }
}
