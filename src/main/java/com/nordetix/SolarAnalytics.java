/*
 * Connects the app's analytics layer to the SolarEngine SDK. init registers two listeners on the
 * shared AnalyticsTracker: a config listener that pre-initializes and then initializes the engine
 * when the config value is empty or equals one fixed value, and an event listener that routes
 * matching events into handleEvent. handleEvent tracks an event at once or queues it in
 * pendingEvents until the initialization callback sets initialized and flushes the queue; either
 * way it also passes the event to reportEvent, which sends each name to ServiceRegistry.client at
 * most once. Attribution results are stored in MmkvStore by saveAttribution, and the static
 * finishCallback, when set, runs after attribution is saved, when it was already handled earlier,
 * or when it fails with no stored result.
 */
package com.nordetix;

import analytics2.AnalyticsTracker;
import analytics2.AnalyticsProvider;

import callback.FinishCallback;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.devicekit.DeviceInfo;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.DeviceUtils;
import app.util.MmkvStore;
import app.util.Logger;
import app.util.StringConstants;

import app.config7.PairListener;
import app.config7.ResultListener;

import app.lifecycle2.SdkManager;

import registry.ServiceRegistry;

import org.json.JSONObject;

public class SolarAnalytics extends AnalyticsProvider {

    /**
     * Set to true only from the successful initialization callback. Until then handleEvent queues
     * events instead of tracking them.
     */
    public boolean initialized = false;
    public static final String TAG = null;
    /**
     * Holds events received before initialization completes, in arrival order. They are tracked
     * and cleared once the engine reports code 0, and they stay queued if that never happens.
     */
    private List<String> pendingEvents = new ArrayList();
    /**
     * Static, so one callback is shared by every instance. The listeners read it both directly and
     * through getFinishCallback.
     */
    private static FinishCallback finishCallback;

    public static FinishCallback getFinishCallback() {
        return finishCallback;
    }

    public static void setFinishCallback(
        FinishCallback finishCallback2) {
        finishCallback = finishCallback2;
    }

    /**
     * The payment, event and lifecycle hooks from AnalyticsProvider are empty, so this provider
     * records events only through the tracker listener registered in init.
     */
    @Override
    public void pay(double money, double price, int count) {
    }

    @Override
    public void pay(double money, String currency, int levelId,
                    double price, int count) {
    }

    @Override
    public void event(Context context, String eventId) {
    }

    @Override
    public void event(Context context, String eventId, String label) {
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Only registers listeners and returns true; the engine is not started until the tracker
     * delivers a config value. The event listener forwards a value only when its key equals one
     * fixed key.
     */
    @Override
    public boolean init(Context context) {
        Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 219), XorStringDecoder.decodeString(new byte[]{}, 162));
        DeviceInfo.setValue(XorStringDecoder.decodeString(new byte[]{}, 243), XorStringDecoder.decodeString(new byte[]{}, 26));
        AnalyticsTracker.shared().addCallback(new ResultListener() {
            @Override
            public void onResult(String configVal2) {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 97), XorStringDecoder.decodeString(new byte[]{}, 94) + configVal2);
                // TextUtils.isEmpty covers both null and an empty string, so a missing config
                // value also starts the SDK. Any other value leaves it uninitialized, and events
                // then stay queued.
                if (TextUtils.isEmpty(configVal2) || TextUtils.equals(XorStringDecoder.decodeString(new byte[]{}, 121), configVal2)) {
                    // The channel ID comes from DeviceUtils.getMetaData on the SdkManager context.
                    // preInit receives it first, and initSolarEngine then calls initialize with
                    // the same context and channel ID.
                    String channelID = DeviceUtils.getMetaData(SdkManager.sharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 73));
                    SolarEngineManager.getInstance().preInit(context, channelID);
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 225), StringDecoder.decodeString(new byte[]{}, 10) + channelID);
                    SolarAnalytics.callInit(SolarAnalytics.this, context, channelID);
                }
            }
        });
        AnalyticsTracker.shared().addEventListener(StringDecoder.decodeString(new byte[]{}, 150), new PairListener() {
            @Override
            public void onCallBack(String key, String value) {
                Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 187), XorStringDecoder.decodeString(new byte[]{}, 136) + key + XorStringDecoder.decodeString(new byte[]{}, 122) + value);
                if (key.equals(XorStringDecoder.decodeString(new byte[]{}, 124))) {
                    SolarAnalytics.callHandleEvent(SolarAnalytics.this, value);
                }
            }
        });
        return true;
    }

    /**
     * Builds the engine config, decides whether to listen for attribution, then starts
     * initialization. Because the initialize callback is what sets initialized and drains
     * pendingEvents, events handled before that callback arrives are queued.
     */
    private void initSolarEngine(Context context, String channelId) {
        String deviceId = DeviceInfo.getDeviceId();
        SolarEngineManager.getInstance().setChannel(deviceId);
        Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 178), XorStringDecoder.decodeString(new byte[]{}, 55) + deviceId);
        // Debug mode is on only when the stored launch count is exactly 1. For example, a count of
        // 0 or 2 turns it off.
        boolean isDebugMode = true;
        if (DeviceInfo.getStoredLaunchCount() != 1) {
            isDebugMode = false;
        }
        Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 64), XorStringDecoder.decodeString(new byte[]{}, 149) + isDebugMode);
        SolarEngineConfig config = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(isDebugMode).build();
        // Attribution is only requested until it has been handled once
        if (!MmkvStore.getBoolean(XorStringDecoder.decodeString(new byte[]{}, 221), false)) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject attributionInfo) {
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 203) + attributionInfo);
                    SolarAnalytics.callAttribution(SolarAnalytics.this, attributionInfo);
                }

                @Override
                public void onAttributionFail(int errorCode) {
                    Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 202), XorStringDecoder.decodeString(new byte[]{}, 18) + errorCode);
                    // On failure, falls back to any attribution the engine already holds. Only
                    // when that is null does it finish directly, without saving anything.
                    JSONObject attributionInfo = SolarEngineManager.getInstance().getAttribution();
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 7), XorStringDecoder.decodeString(new byte[]{}, 72) + attributionInfo);
                    if (attributionInfo != null) {
                        SolarAnalytics.callAttribution(SolarAnalytics.this, attributionInfo);
                    } else if (SolarAnalytics.getFinishCallback() != null) {
                        SolarAnalytics.getFinishCallback().onFinish();
                    }
                }
            });
        } else if (finishCallback != null) {
            finishCallback.onFinish();
        }
        SolarEngineManager.getInstance().initialize(context, channelId, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                // Only code 0 counts as success. Any other code is just logged, which leaves
                // initialized false so later events keep queuing.
                if (code == 0) {
                    // This fixed report event goes through reportEvent, so it is subject to the
                    // same skip list and once-only flag as other events.
                    dispatchReport(SolarAnalytics.this, StringDecoder.decodeString(new byte[]{}, 134));
                    initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 189), StringDecoder.decodeString(new byte[]{}, 148) + code + XorStringDecoder.decodeString(new byte[]{}, 176) + distinctId);
                    // Flush events that arrived before initialization finished
                    if (SolarAnalytics.getPendingEvents(SolarAnalytics.this) != null && SolarAnalytics.getPendingEvents(SolarAnalytics.this).size() > 0) {
                        for (String event : (List<String>) SolarAnalytics.getPendingEvents(SolarAnalytics.this)) {
                            SolarAnalytics.callTrackEvent(SolarAnalytics.this, event);
                        }
                        // The list is cleared after the loop rather than during it, because
                        // removing items while iterating would throw
                        // ConcurrentModificationException.
                        SolarAnalytics.getPendingEvents(SolarAnalytics.this).clear();
                        return;
                    }
                    return;
                }
                Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 46), XorStringDecoder.decodeString(new byte[]{}, 39) + code);
            }
        });
    }

    /**
     * Maps an event name, compared case-insensitively, to one of three SDK calls: a register
     * event, a purchase, or a custom event carrying the name itself. Any Throwable is printed and
     * swallowed, so the flush loop continues past a failing event.
     */
    private void trackSolarEvent(String eventName) {
        String tag = StringDecoder.decodeString(new byte[]{}, 78);
        try {
            Logger.logDebugWithTrace(tag, StringDecoder.decodeString(new byte[]{}, 94) + eventName);
            if (eventName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 232))) {
                SERegisterEventModel registerEventModel = new SERegisterEventModel(XorStringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 90), null);
                SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
                return;
            }
            if (eventName.equalsIgnoreCase(XorStringDecoder.decodeString(new byte[]{}, 107))) {
                // The purchase amount is fixed at 1.0 and both integer counts at 1, so no price or
                // quantity from a caller reaches the SDK.
                SEPurchaseEventModel purchaseEvent = new SEPurchaseEventModel("", 1.0d, StringDecoder.decodeString(new byte[]{}, 171), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseEvent);
                return;
            }
            SECustomEventModel customEvent = new SECustomEventModel(eventName, null, null);
            SolarEngineManager.getInstance().track(customEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Sends each event to the service at most once; the sent flag is kept in MMKV
    private void reportEvent(String eventName) {
        // Four fixed names are skipped before the once-only check, so they never set a sent flag.
        if (StringDecoder.decodeString(new byte[]{}, 38).equals(eventName) || StringDecoder.decodeString(new byte[]{}, 193).equals(eventName) || XorStringDecoder.decodeString(new byte[]{}, 149).equals(eventName) || XorStringDecoder.decodeString(new byte[]{}, 94).equals(eventName)) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 248));
            return;
        }
        // The flag key is a fixed prefix plus the exact event name. Each distinct name therefore
        // gets its own flag, and two names that differ only in case are reported separately.
        String eventKey = StringDecoder.decodeString(new byte[]{}, 40) + eventName;
        if (MmkvStore.getBoolean(eventKey, false)) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 214), eventName + XorStringDecoder.decodeString(new byte[]{}, 198));
            return;
        }
        // The flag is written only after sendEvent is called with a non-null client. If the client
        // is null, nothing is marked and the event can still be reported on a later call.
        if (ServiceRegistry.client != null) {
            // The payload pairs the event name with the stored user ID, country code, brand ID and
            // session token from DeviceInfo.
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put(XorStringDecoder.decodeString(new byte[]{}, 121), eventName);
            String uuid = DeviceInfo.getStoredUserId();
            eventData.put(StringDecoder.decodeString(new byte[]{}, 95), uuid);
            String countryCode = DeviceInfo.getStoredCountryCode();
            eventData.put(XorStringDecoder.decodeString(new byte[]{}, 23), countryCode);
            String brandId = DeviceInfo.getStoredBrandId();
            eventData.put(XorStringDecoder.decodeString(new byte[]{}, 147), brandId);
            String token = DeviceInfo.getStoredSessionToken();
            eventData.put(StringDecoder.decodeString(new byte[]{}, 15), token);
            ServiceRegistry.client.sendEvent(SdkManager.sharedInstance().getContext(), XorStringDecoder.decodeString(new byte[]{}, 68), eventData);
            MmkvStore.putBoolean(eventKey, true);
        }
    }

    // Events are queued until the SDK has finished initializing
    private void handleEvent(String eventName) {
        // For one particular name, a nonzero stored integer drops the event entirely. Otherwise
        // the event is replaced by another fixed name and 1 is written to MmkvStore.
        if (eventName.equalsIgnoreCase(XorStringDecoder.decodeString(new byte[]{}, 167))) {
            int failCount = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 189), 0);
            if (failCount != 0) {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 213), XorStringDecoder.decodeString(new byte[]{}, 197));
                return;
            } else {
                eventName = StringDecoder.decodeString(new byte[]{}, 45);
                MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 173), 1);
            }
        }
        // Tracking and queuing are alternatives, but reportEvent runs in both cases, so the
        // service report does not wait for engine initialization.
        if (this.initialized) {
            trackSolarEvent(eventName);
        } else if (this.pendingEvents != null) {
            this.pendingEvents.add(eventName);
        }
        reportEvent(eventName);
    }

    /**
     * optString returns an empty string rather than null for missing keys, so isValidValue rejects
     * absent fields. Only fields that pass are stored under StringConstants keys, while the
     * channel and ad values go to SdkManager.reportAction even when empty.
     */
    private void saveAttribution(JSONObject attributionInfo) {
        try {
            Logger.logDebugWithTrace(XorStringDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 49) + attributionInfo.toString());
            String channelId = attributionInfo.optString(StringDecoder.decodeString(new byte[]{}, 232));
            String eventName = attributionInfo.optString(StringDecoder.decodeString(new byte[]{}, 117));
            String adgroupName = attributionInfo.optString(StringDecoder.decodeString(new byte[]{}, 135));
            String campaignName = attributionInfo.optString(XorStringDecoder.decodeString(new byte[]{}, 82));
            String ad = attributionInfo.optString(StringDecoder.decodeString(new byte[]{}, 153));
            // An ad value equal to one fixed string is replaced by another fixed string before it
            // is reported.
            if (TextUtils.equals(XorStringDecoder.decodeString(new byte[]{}, 90), ad)) {
                ad = StringDecoder.decodeString(new byte[]{}, 164);
            }
            if (isValidValue(adgroupName)) {
                MmkvStore.putString(StringConstants.valueSeven, adgroupName);
            }
            if (isValidValue(campaignName)) {
                MmkvStore.putString(StringConstants.valueNine, campaignName);
            }
            if (isValidValue(eventName)) {
                MmkvStore.putString(StringConstants.valueEight, eventName);
            }
            MmkvStore.putInt(XorStringDecoder.decodeString(new byte[]{}, 68), 1);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 152), XorStringDecoder.decodeString(new byte[]{}, 160));
            SdkManager.sharedInstance().reportAction(ad, channelId, 0);
            if (finishCallback != null) {
                finishCallback.onFinish();
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 107));
            }
            // This flag is written last, after the finish callback. If any earlier step throws,
            // the catch logs the error and the flag stays unset.
            MmkvStore.putBoolean(XorStringDecoder.decodeString(new byte[]{}, 27), true);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 56) + e);
        }
    }

    /**
     * These static forwarders let the anonymous listener classes reach private members through an
     * explicit instance; each one just delegates.
     */
    public static void dispatchReport(SolarAnalytics instance, String event) {
        instance.reportEvent(event);
    }

    public static void callTrackEvent(SolarAnalytics instance, String event) {
        instance.trackSolarEvent(event);
    }

    public static void callHandleEvent(SolarAnalytics instance, String event) {
        instance.handleEvent(event);
    }

    public static void callInit(SolarAnalytics instance, Context context, String channelId) {
        instance.initSolarEngine(context, channelId);
    }

    /**
     * Returns the live field rather than a copy, so the clear in the flush loop empties this
     * instance's queue.
     */
    public static List getPendingEvents(SolarAnalytics instance) {
        return instance.pendingEvents;
    }

    public static void callAttribution(SolarAnalytics instance, JSONObject attributionInfo) {
        instance.saveAttribution(attributionInfo);
    }

    /**
     * Null or empty values are rejected. A value that starts with one fixed prefix has only its
     * first character stripped before the rest is matched against one pattern; any other value
     * must match a second pattern as a whole.
     */
    private boolean isValidValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.startsWith(StringDecoder.decodeString(new byte[]{}, 121))) {
            String pureValue = value.substring(1, value.length());
            if (pureValue.matches(XorStringDecoder.decodeString(new byte[]{}, 193))) {
                return true;
            }
            return false;
        } else if (value.matches(XorStringDecoder.decodeString(new byte[]{}, 154))) {
            return true;
        } else {
            return false;
        }
    }
}
