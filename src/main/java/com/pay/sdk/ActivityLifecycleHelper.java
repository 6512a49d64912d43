/*
 * Drives a LifecycleRegistry from a host activity's callbacks so this helper can serve as that
 * activity's Lifecycle, and passes several callbacks on to AppLifecycle along with the activity.
 * On each resume and each new intent it copies the intent's extras and URI query parameters into
 * one string map, which goes to GameBridge as deeplink parameters. It also decides whether
 * AdController may show an ad, based on a caller flag and GameBridge's hide-ad flag.
 */
package com.pay.sdk;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ad.slot.AdController;

import java.util.HashMap;

import app.util.Logger;

import app.config6.PromoManager;

import app.lifecycle2.AppLifecycle;
import app.lifecycle2.StartClock;

public class ActivityLifecycleHelper {
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleHelper(LifecycleOwner lifecycleOwner) {
        this.lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    /**
     * Leaves lifecycleRegistry null, so getLifecycle returns null and every callback that
     * dispatches a lifecycle event throws NullPointerException until the field is assigned.
     */
    public ActivityLifecycleHelper() {
    }

    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    /**
     * Moves the registry to CREATED first, then notifies AppLifecycle, records phase 4 in
     * StartClock and lets PromoManager apply its fullscreen handling to this activity.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppLifecycle.onStop(activity);
        StartClock.setPhase(4);
        PromoManager.getInstance().applyFullscreen(activity);
    }

    // Collects intent extras and URI query parameters and hands them to the bridge
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Only explicit intents whose target class name contains PromoManager's body text are
        // read; an intent with no component is ignored.
        if (component == null || !component.getClassName().contains(PromoManager.getInstance().getBodyText())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Later puts replace earlier ones, so a query parameter overwrites an extra with the same
        // key.
        HashMap<String, String> deepData = new HashMap<>();
        for (String key : extras.keySet()) {
            Logger.log(
                    XorStringDecoder.decode(new byte[] {}, 99),
                    XorStringDecoder.decode(new byte[] {}, 17) + key
                            + XorStringDecoder.decode(new byte[] {}, 51) + extras.get(key));
            Object value = extras.get(key);
            // Null extras are skipped; any other value is stored as its string form, e.g. a Long
            // 42 becomes "42" and a Boolean true becomes "true".
            if (value != null) {
                if (value instanceof String) {
                    deepData.put(key, extras.getString(key));
                } else if (value instanceof Long) {
                    deepData.put(key, String.valueOf(extras.getLong(key)));
                } else if (value instanceof Integer) {
                    deepData.put(key, String.valueOf(extras.getInt(key)));
                } else if (value instanceof Boolean) {
                    deepData.put(key, String.valueOf(extras.getBoolean(key)));
                } else {
                    deepData.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        Uri data = intent.getData();
        if (data != null) {
            for (String key : data.getQueryParameterNames()) {
                // For a key repeated in the query, only its first value is kept.
                String value = data.getQueryParameter(key);
                deepData.put(key, value);
                Logger.log(
                        XorStringDecoder.decode(new byte[] {}, 197),
                        StringDecoder.decodeString(new byte[] {}, 243)
                                + key + StringDecoder.decodeString(new byte[] {}, 48)
                                + value);
            }
        }
        // An empty map, e.g. from extras that are all null and a URI with no query, is not passed
        // on.
        if (deepData.size() > 0) {
            GameBridge.getInstance().setDeeplinkParams(deepData);
        }
    }

    public void onRestart() {
    }

    public void onStart() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(
                XorStringDecoder.decode(new byte[] {}, 175),
                StringDecoder.decodeString(new byte[] {}, 205));
    }

    /**
     * The deeplink is read again from the activity's current intent on every resume, so the same
     * parameters are sent each time the activity returns to the foreground.
     */
    public void onResume(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppLifecycle.onRestart(activity);
        Logger.log(
                XorStringDecoder.decode(new byte[] {}, 34),
                XorStringDecoder.decode(new byte[] {}, 102));
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }

    public void onPause(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppLifecycle.onStart(activity);
    }

    public void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The new intent is handled directly, because getIntent keeps returning the old one unless the
     * activity calls setIntent.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        AppLifecycle.dispatchNewIntent(activity, intent);
        Logger.log(
                StringDecoder.decodeString(new byte[] {}, 252),
                StringDecoder.decodeString(new byte[] {}, 138)
                        + intent);
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLifecycle.dispatchResult(activity, requestCode, resultCode, data);
    }

    /**
     * An ad is shown only when allowed is true and the hide-ad flag is not 1; any other flag
     * value, including 0, lets it through.
     */
    public void showAdIfAllowed(boolean allowed) {
        int hideAdFlag = GameBridge.getInstance().getHideAdFlag();
        if (allowed && hideAdFlag != 1) {
            AdController.getDefault().checkAndShowAd();
        }
    }
}
