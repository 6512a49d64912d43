package app.lifecycle2;

import android.app.Activity;
import android.content.Intent;

/** Hands what the ActivityLifecycleCallbacks don't carry (new intents, activity results) to the registered SDK module. */
public final class AppLifecycle {
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        SdkManager.toModules(sdk -> sdk.onActivityNewIntent(intent), module -> { });
    }

    public static void dispatchResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.toModules(sdk -> sdk.onActivityResult(activity, requestCode, resultCode, data), module -> { });
    }
}
