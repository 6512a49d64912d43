package app.ads.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import app.callback.Callback;
import app.lifecycle2.SdkManager;
import app.toast.CheckUtil;
import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash ads' frequency cap: how many times a day each ad (by the key that the ad code asks about, its session
 * token) may show. A limit is set per ad ({@link #reportEvent}); each finished show counts ({@link #scheduleFinish});
 * the counts start again each day. Kept in the app's own preferences; the cap is on while any limit is set.
 */
public final class FrequencyCap {
    private static final String PREFS = "splash_frequency";

    public static boolean enabled;

    private static final Map<String, Integer> limits = new HashMap<>();
    private static final Map<String, Integer> shown = new HashMap<>();
    private static final SparseArray<Callback> callbacks = new SparseArray<>();
    private static Callback pendingCallback;
    private static String day = "";
    private static boolean loaded;

    static {
        initialize(); // the limits and counts kept from an earlier start are read here when a context is already there
    }

    private FrequencyCap() {
    }

    /** Reads the limits and the day's counts that were kept, once. */
    public static synchronized void initialize() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            loaded = true;
            day = prefs.getString("day", "");
            read(prefs.getString("limits", "{}"), limits);
            read(prefs.getString("shown", "{}"), shown);
        }
        enabled = !limits.isEmpty();
    }

    public static synchronized void resetDailyIfNewDay() {
        initialize();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            shown.clear();
            save();
        }
    }

    public static synchronized void setPendingCallback(Callback cb) {
        pendingCallback = cb;
    }

    public static synchronized void registerCallback(Callback cb, int eventCode) {
        callbacks.put(eventCode, cb);
    }

    /** A show of the ad {@code key} has ended: it counts toward the day's limit, and its event's callbacks are done. */
    public static synchronized void scheduleFinish(Callback cb, int eventCode, String eventType, String key) {
        resetDailyIfNewDay();
        Integer count = shown.get(key);
        shown.put(key, count == null ? 1 : count + 1);
        if (callbacks.get(eventCode) == pendingCallback) {
            pendingCallback = null;
        }
        callbacks.remove(eventCode);
        save();
        Logger.logDebug(SplashAdManager.logTag, eventType + " " + eventCode + " " + key + ": " + shown.get(key));
    }

    /** Whether the ad may show now: under its limit, and online when asked. */
    public static boolean shouldShow(boolean networkCheck, String retryInfo, String key) {
        Context context = SdkManager.sharedInstance().getContext();
        if (networkCheck && (context == null || !CheckUtil.isNetworkAvailable(context))) {
            return false;
        }
        return !isSpecialKey(key);
    }

    /** The ad's count and limit today. */
    public static synchronized JSONObject buildReport(String key, boolean isActive) {
        JSONObject report = new JSONObject();
        try {
            report.put("key", key).put("day", day).put("shown", count(key)).put("active", isActive);
            report.put("limit", limits.containsKey(key) ? limits.get(key) : -1);
        } catch (JSONException e) {
            Logger.logError(SplashAdManager.logTag, e.toString());
        }
        return report;
    }

    /** The shows that the ad {@code key} has left today, -1 when it has no limit. */
    public static synchronized int resolveValue(String name, String key) {
        resetDailyIfNewDay();
        Integer limit = limits.get(key);
        return limit == null ? -1 : Math.max(0, limit - count(key));
    }

    /** Sets the ad's limit of shows a day; 0 or less lifts it. */
    public static synchronized void reportEvent(int limit, String key) {
        initialize();
        if (limit > 0) {
            limits.put(key, limit);
        } else {
            limits.remove(key);
        }
        enabled = !limits.isEmpty();
        save();
    }

    /** Whether the ad has reached its limit for the day. */
    public static synchronized boolean isSpecialKey(String key) {
        resetDailyIfNewDay();
        Integer limit = limits.get(key);
        return enabled && limit != null && count(key) >= limit;
    }

    private static int count(String key) {
        Integer count = shown.get(key);
        return count == null ? 0 : count;
    }

    private static SharedPreferences prefs() {
        Context context = SdkManager.sharedInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void read(String json, Map<String, Integer> into) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, object.getInt(key));
            }
        } catch (JSONException e) {
            Logger.logError(SplashAdManager.logTag, e.toString());
        }
    }

    private static void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("day", day).putString("limits", new JSONObject(limits).toString())
                    .putString("shown", new JSONObject(shown).toString()).apply();
        }
    }
}
