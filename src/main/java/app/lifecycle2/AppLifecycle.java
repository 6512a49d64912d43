package app.lifecycle2;

import android.app.Activity;
import android.content.Intent;

import registry.Injector;
import sdk.SdkLifecycle;

/** Hands what the ActivityLifecycleCallbacks don't carry (new intents, activity results) to the registered SDK module. */
public final class AppLifecycle {
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        SdkLifecycle sdk = Injector.INSTANCE.get(SdkLifecycle.class);
        if (sdk != null) {
            sdk.onActivityNewIntent(intent);
        }
    }

    public static void dispatchResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkLifecycle sdk = Injector.INSTANCE.get(SdkLifecycle.class);
        if (sdk != null) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
