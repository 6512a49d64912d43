/*
 * Wraps the Umeng analytics SDK. init configures the SDK once, records the init time and registers
 * a crash client, and the log methods send events through MobclickAgent. Timed events start from
 * buildBaseParams' device fields, then add the milliseconds since init and the seconds since
 * StartClock, capped at 40. logEvent then merges those params over another device-field map from
 * buildEventParams before sending. Events are dropped when SdkManager has no context, while
 * logDebugEvent forwards a message to ServiceRegistry.eventBridge when one is registered.
 */
package analytics;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.devicekit.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.DeviceUtils;
import app.util.Logger;

import crash.report.CrashReportClient;

import app.lifecycle2.SdkManager;
import app.lifecycle2.StartClock;

public class UmengAnalytics {
    /**
     * Guards init so the SDK is configured at most once per process.
     */
    private static boolean initialized = false;
    /**
     * Wall-clock millis captured in init; stays 0 until init runs.
     */
    private static long startTime = 0;
    /**
     * Filled from DeviceInfo.getChannel only when logTimedEvent sees its matching event id.
     */
    private static String channel = "";

    public static final String launchEvent = XorStringDecoder.decode(new byte[]{}, 215);

    public static void logEventWithParams(String eventId, Map<String, Object> params) {
        // Caller params are put after the timed fields, so on a shared key the caller's value
        // wins.
        HashMap<String, Object> baseParams = buildTimedParams(eventId, 0);
        if (params != null) {
            baseParams.putAll(params);
        }
        logEvent(eventId, baseParams);
    }

    public static void logEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 138), XorStringDecoder.decode(new byte[]{}, 165) + eventId + StringDecoder.decodeString(new byte[]{}, 138) + params);
        Context context = SdkManager.sharedInstance().getContext();
        // The event is still written to logcat but never sent when no context is available yet.
        if (context != null) {
            // Without params the event is sent bare, so no device fields are attached.
            if (params != null) {
                // Device fields are put first and params after, so a param with the same key
                // replaces a device field.
                MobclickAgent.onEventObject(context, eventId, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    // Keeps only the characters that match the decoded pattern; returns the input unchanged on failure.
    public static String filterChars(String str) {
        try {
            byte[] patternBytes = new byte[]{81, 83, 65, 78, 100, 122, 89, 98, 81, 88, 70, 99, 90, 84, 112, 109, 83, 120, 99, 53, 90, 85, 52, 84, 79, 81, 61, 61, 10};
            Pattern pattern = Pattern.compile(StringDecoder.decodeString(patternBytes, 26));
            StringBuilder sb = new StringBuilder();
            // Each character is tested alone, so the pattern must match exactly one character to
            // keep it. A null input throws inside the try and is returned as null by the catch.
            for (char c : str.toCharArray()) {
                if (pattern.matcher(String.valueOf(c)).matches()) {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            Log.d(StringDecoder.decodeString(new byte[]{}, 203), XorStringDecoder.decode(new byte[]{}, 35) + th);
            return str;
        }
    }

    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        HashMap<String, Object> out = new HashMap<>();
        out.put(StringDecoder.decodeString(new byte[]{}, 78), DeviceInfo.getDeviceId());
        // User and account ids are only added when non-empty, so those keys may be absent from the
        // event.
        if (!TextUtils.isEmpty(DeviceInfo.getUserId())) {
            out.put(XorStringDecoder.decode(new byte[]{}, 16), DeviceInfo.getUserId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getAccountId())) {
            out.put(XorStringDecoder.decode(new byte[]{}, 150), DeviceInfo.getAccountId());
        }
        out.put(XorStringDecoder.decode(new byte[]{}, 44), DeviceInfo.getAppVersion());
        if (params != null) {
            for (String key : params.keySet()) {
                out.put(key, params.get(key));
            }
        }
        return out;
    }

    private static HashMap<String, Object> buildTimedParams(String eventId, int durationSec) {
        HashMap<String, Object> baseParams = buildBaseParams(null);
        long now = System.currentTimeMillis();
        // Milliseconds since init; a negative result is clamped to 0 below.
        int elapsed = (int) (now - startTime);
        if (elapsed < 0) {
            elapsed = 0;
        }
        baseParams.put(XorStringDecoder.decode(new byte[]{}, 78), elapsed);
        // A durationSec of 0 means measure from StartClock: the millisecond difference is cast to
        // int and then divided by 1000. For example, 12,500 ms gives 12, which is stored as 12 and
        // "12".
        int timedDuration = durationSec == 0 ? (int) (System.currentTimeMillis() - StartClock.getStartTime()) / 1000 : durationSec;
        // Durations above 40 are capped and flagged
        if (timedDuration > 40) {
            // The capped branch writes 40 under its own numeric and string keys plus a third
            // marker entry. For example, durationSec 55 records 40 here.
            baseParams.put(StringDecoder.decodeString(new byte[]{}, 238), 40);
            baseParams.put(XorStringDecoder.decode(new byte[]{}, 90), "" + 40);
            baseParams.put(XorStringDecoder.decode(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 249));
        } else {
            baseParams.put(StringDecoder.decodeString(new byte[]{}, 190), timedDuration);
            baseParams.put(XorStringDecoder.decode(new byte[]{}, 224), "" + timedDuration);
        }
        return baseParams;
    }

    public static void logTimedEvent(String eventId) {
        // Compares the event id to a constant and, on a match, snapshots the channel before
        // logging.
        if (StringDecoder.decodeString(new byte[]{}, 215).equals(eventId)) {
            channel = DeviceInfo.getChannel();
        }
        logEvent(eventId, buildTimedParams(eventId, 0));
    }

    /**
     * Same shape as buildEventParams but with its own key constants and String-valued extras.
     * buildTimedParams passes null to get device fields only.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> baseParams = new HashMap<>();
        baseParams.put(StringDecoder.decodeString(new byte[]{}, 55), DeviceInfo.getDeviceId());
        if (!TextUtils.isEmpty(DeviceInfo.getUserId())) {
            baseParams.put(StringDecoder.decodeString(new byte[]{}, 234), DeviceInfo.getUserId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getAccountId())) {
            baseParams.put(XorStringDecoder.decode(new byte[]{}, 95), DeviceInfo.getAccountId());
        }
        baseParams.put(XorStringDecoder.decode(new byte[]{}, 35), DeviceInfo.getAppVersion());
        if (params != null) {
            for (String key : params.keySet()) {
                baseParams.put(key, params.get(key));
            }
        }
        return baseParams;
    }

    // Registers the crash client through reflection so the crash SDK stays optional.
    private static void registerCrashListener() {
        try {
            CrashReportClient client = new CrashReportClient();
            // The class is looked up by name and its static method is invoked with a null
            // receiver. A missing class or method lands in the catch, so init still finishes.
            Class<?> cls = Class.forName(XorStringDecoder.decode(new byte[]{}, 135));
            cls.getMethod(StringDecoder.decodeString(new byte[]{}, 252), ICrashClient.class).invoke(null, client);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 41));
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 218), XorStringDecoder.decode(new byte[]{}, 97) + th);
        }
    }

    public static void logDebugEvent(String str) {
        Log.d(StringDecoder.decodeString(new byte[]{}, 244), XorStringDecoder.decode(new byte[]{}, 13) + str);
        // Without a registered bridge the message only reaches logcat.
        if (ServiceRegistry.eventBridge != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decodeString(new byte[]{}, 5), str);
            map.put(XorStringDecoder.decode(new byte[]{}, 133), XorStringDecoder.decode(new byte[]{}, 146));
            ServiceRegistry.eventBridge.sendEvent(StringDecoder.decodeString(new byte[]{}, 157), map);
        }
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so if a later step throws, repeat calls still
        // return early.
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // Two manifest meta-data values fill the app-key and push-secret positions of
        // UMConfigure.init, with 1 as the device type.
        String metaData = DeviceUtils.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 11));
        String metaData2 = DeviceUtils.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 80));
        String channelName = DeviceInfo.getUmengChannel();
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 63) + channelName);
        UMConfigure.init(context, metaData, channelName, 1, metaData2);
        // SDK logging is on only when DeviceInfo reports debug mode exactly 1.
        boolean logEnabled = DeviceInfo.getDebugMode() == 1;
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 151), XorStringDecoder.decode(new byte[]{}, 141) + logEnabled);
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.setProcessEvent(true);
        // Pages are not collected automatically and are recorded only through explicit calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Runs last, after the SDK is configured.
        registerCrashListener();
    }

    public static void logEventWithTime(String eventId, int durationSec) {
        // A nonzero durationSec is used as given, while 0 falls back to the time since StartClock.
        logEvent(eventId, buildTimedParams(eventId, durationSec));
    }
}
