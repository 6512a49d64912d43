/*
 * Central tracker obtained through SingletonBase. It keeps a map of UsageTimer objects keyed by
 * integer and drives all of them together: start, resume, stop and reset. It forwards SDK setup,
 * listeners and event reports to AdManager and TrackerManager. Callers fill the public timers map,
 * since nothing here adds entries. A timer's seconds are saved only when stop runs after start has
 * set its start point.
 */
package analytics2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.ads.manager.AdManager;
import app.config6.PromoManager;
import app.config7.AppVersionProvider;
import app.config7.PairListener;
import app.config7.ResultListener;
import app.config7.TrackerManager;
import app.crypto.StringCrypto;
import app.util.Logger;
import app.util.MmkvStore;

import base.SingletonBase;

public class AnalyticsTracker extends SingletonBase {
    /**
     * Keys are chosen by callers; the bulk methods visit the values in the map's iteration order.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();
    public HashMap<Integer,Object> extras;

    public AnalyticsTracker() {
        extras = new HashMap<>();
        new HashMap<>();
    }

    public static AnalyticsTracker shared() {
        // Returns whatever SingletonBase holds for this class, cast to AnalyticsTracker.
        return (AnalyticsTracker) SingletonBase.getInstance(AnalyticsTracker.class);
    }

    public void stopAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                // Each stop saves the timer's elapsed seconds before clearing its running flag.
                timer.stop();
            }
        }
    }

    public void onActivityStart(Activity activity) {
        if (activity != null){
            // Counting flags are cleared only when the activity's local class name equals the text
            // from PromoManager. A null activity or any other name leaves the timers untouched.
            if (TextUtils.equals(activity.getLocalClassName(), PromoManager.getInstance().getBodyText())) {
                if (timers.size() > 0) {
                    Logger.logDebug(StringCrypto.XorStringDecoder.decode(new byte[]{}, 52),StringCrypto.StringDecoder.decodeString(new byte[]{}, 61));
                    for (UsageTimer timer : timers.values()) {
                        timer.resetCounting();
                    }
                }
            }
        }
    }

    public void registerHandler(String type, AppVersionProvider controller) {
        AdManager.getInstance().setupSdk(type, controller);
    }

    public void setVersion(int version) {
        // Stores the version under one fixed decoded key, overwriting any earlier value.
        MmkvStore.putInt(StringCrypto.XorStringDecoder.decode(new byte[]{}, 164), version);
    }

    public void addCallback(ResultListener resultListener) {
        AdManager.getInstance().addListener(resultListener);
    }

    /** Tells the listener each page that the tracker of this key reaches; the tracker is made on first use. */
    public void addEventListener(String key, PairListener listener) {
        // A new TrackerManager is passed to register on every call. The listener is then added to
        // whatever getInstance returns for the key.
        TrackerManager.register(key, new TrackerManager());
        TrackerManager.getInstance(key).addCallback(listener);
    }

    public void event(String key, HashMap<String, String> reportList) {
        AdManager.getInstance().forwardToSdk(key, reportList);
    }

    public void init() {
        AdManager.getInstance().init();
    }

    public void startAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                // Moves each timer's start point to the current elapsed time and marks it running.
                timer.start();
            }
        }
    }

    public void resumeAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                // Only sets the running flag and leaves each timer's start point unchanged.
                timer.resume();
            }
        }
    }
}
