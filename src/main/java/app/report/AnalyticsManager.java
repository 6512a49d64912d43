/*
 * Collects app events, adds common fields to each one and sends it to a buffer, a direct report or
 * a local cache that uploads in batches, and it also measures how long a session stays in the
 * foreground. One shared instance comes from getInstance. Until init finishes without error, track
 * hands events to ConfigManager.recordEvent instead of EventCache. tryHandleSpecial can drop or
 * divert an event before any fields are added. sessionStartTime is opened by onActivityResumed or
 * updateLastActive, and onActivityPaused turns it into a duration report.
 */
package app.report;

import app.db.EventCache;

import app.device.DeviceInfo;

import app.crypto.StringCrypto.XorStringDecoder;
import app.crypto.StringCrypto.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.Aldatro.AldatroActivity;
import com.devicekit.DeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.TimeSync;

import app.config5.ConfigManager;

import org.json.JSONObject;

import service.EventBridge;
import service.EventClient;

public class AnalyticsManager implements EventBridge, EventClient {

    /**
     * Shared singleton, created on the first getInstance call and returned unchanged after that.
     */
    public static AnalyticsManager instance;
    public Context context;
    /**
     * Server-time milliseconds at which the current session began; 0 means no session is open.
     */
    public long sessionStartTime = 0L;
    public long lastActiveTime = 0L;
    /**
     * Gates track: while false, events are buffered through ConfigManager rather than cached or
     * reported.
     */
    public boolean initialized = false;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void init(Context context) {
        // A successful init makes later calls return at once; a failed init leaves the flag false,
        // so the next call runs the whole sequence again.
        if (initialized) {
            return;
        }
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 213));
        this.context = context;

        // EventCache.init(context) runs before uploadLogs, so the log upload at the end works on
        // an initialized cache.
        try {
            prepareSession();
            ConfigManager.getInstance().saveInt(
                    XorStringDecoder.decode(new byte[]{}, 136),
                    0);

            EventFilter.getInstance().reportDeviceInfo();
            TimeSync.getInstance().syncTime();
            EventCache.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().start();

            ConfigManager.getInstance().loadSettings();
            ConfigManager.getInstance().restoreParams();

            EventCache.getInstance().uploadLogs();

            // Set only after every step above returns, so a throw at any step leaves the manager
            // uninitialized.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 248) + e);
        }
    }

    public void prepareSession() {
        ConfigManager.getInstance().markStartTime();
    }

    public void updateProfile(Map<String, Object> values) {
        ConfigManager.getInstance().replaceParams(values);
    }

    public void setSessionId(String sessionId) {
        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 156), sessionId);
    }

    public void setUserId(String userId) {
        ConfigManager.getInstance().updateSettings(userId);
    }

    /**
     * Synchronized so concurrent calls on the singleton run one at a time, which keeps the
     * per-event counter increments in addCommonParams in call order.
     */
    public synchronized void track(String eventType, Map<String, Object> eventData) {
        try {
            // Runs on the raw eventType, before trimming and before any common fields are added.
            if (tryHandleSpecial(eventType, eventData)) {
                return;
            }

            String eventName = trimText(eventType);
            Map<String, Object> map;
            // A null eventData gets a fresh map; otherwise the caller's own map is changed in
            // place by addCommonParams.
            if (eventData == null) {
                map = new HashMap<>();
            } else {
                map = eventData;
            }
            addCommonParams(eventName, map);

            // Before init, events are buffered by the config manager
            if (!initialized) {
                ConfigManager.getInstance().recordEvent(eventName, map);
                return;
            }

            ReportCache.getInstance().onEvent(eventName, map);

            // Events on the trusted list are reported straight away; all others are stored as a
            // JSON row in EventCache.
            if (!tryReportDirect(eventName, map)) {
                EventCache.getInstance().insertEvent(eventName, new JSONObject(map).toString());
            }

            // Checked after each event: once countRows reports 30 or more, an upload starts, so
            // with 29 rows stored the next cached event triggers it.
            final int BATCH_UPLOAD_THRESHOLD = 30;
            if (EventCache.getInstance().countRows() >= BATCH_UPLOAD_THRESHOLD) {
                EventCache.getInstance().uploadEvents();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 233) + e);
        }
    }

    /**
     * Trims non-empty text, so " open " becomes "open"; null and "" are returned as they are.
     */
    public final String trimText(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return value.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    // Returns true when the event was dropped or handed to a special list instead of normal tracking
    public boolean tryHandleSpecial(String eventType, Map<String, Object> eventData) {
        // A retry count of 0 drops every event before any other check runs.
        if (ConfigManager.getInstance().getRetryCount() == 0) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 107), XorStringDecoder.decode(new byte[]{}, 3));
            return true;
        }

        // When the stored id matches the fixed decoded value, only event types on the white list
        // go on; all others are dropped.
        String cachedId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 219), "");
        if (StringDecoder.decodeString(new byte[]{}, 137).equals(cachedId)) {
            if (!EventFilter.getInstance().isInWhiteList(eventType)) {
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 222), eventType + StringDecoder.decodeString(new byte[]{}, 195) + cachedId + StringDecoder.decodeString(new byte[]{}, 162));
                return true;
            }
        }

        // matchListIndex returns -1 when nothing matches; any other index sends the event to
        // EventFilter under that index and skips normal tracking, and eventData may still be null
        // here.
        int listIndex = EventFilter.getInstance().matchListIndex(eventType);
        if (listIndex != -1) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 75) + eventType + StringDecoder.decodeString(new byte[]{}, 158) + eventData);
            EventFilter.getInstance().recordEvent(listIndex, eventType, eventData);
            return true;
        }
        return false;
    }

    /**
     * Writes fields into the given map: the name, server time, a new random UUID for each event,
     * two counters that each rise by 1 per call, a 1/0 time-sync flag, a stored string, elapsed
     * realtime and device and app details.
     */
    public void addCommonParams(String eventType, Map<String, Object> properties) {
        properties.put(XorStringDecoder.decode(new byte[]{}, 145), eventType);
        properties.put(StringDecoder.decodeString(new byte[]{}, 19), TimeSync.getInstance().getServerDate().getTime());
        properties.put(XorStringDecoder.decode(new byte[]{}, 76), UUID.randomUUID().toString());
        properties.put(XorStringDecoder.decode(new byte[]{}, 9), ConfigManager.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 210), 1));
        properties.put(XorStringDecoder.decode(new byte[]{}, 158), ConfigManager.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 40), 1));
        properties.put(StringDecoder.decodeString(new byte[]{}, 253), TimeSync.getInstance().synced ? 1 : 0);
        properties.put(XorStringDecoder.decode(new byte[]{}, 205), MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 127), ""));
        properties.put(StringDecoder.decodeString(new byte[]{}, 97), TimeSync.getInstance().getElapsedRealtime());
        properties.put(XorStringDecoder.decode(new byte[]{}, 22), DeviceInfoHelper.getDeviceUuid());
        properties.put(XorStringDecoder.decode(new byte[]{}, 100), DeviceInfoHelper.getAppVersionName());
        properties.put(XorStringDecoder.decode(new byte[]{}, 97), DeviceInfoHelper.getAppVersionCode());
        properties.put(StringDecoder.decodeString(new byte[]{}, 3), DeviceInfoHelper.getDeviceId());
        properties.put(XorStringDecoder.decode(new byte[]{}, 50), DeviceInfoHelper.getWifiSsid());

        // Extra params are added last, so one that shares a key with a common field overwrites
        // that field.
        HashMap<String, Object> extraParams = ConfigManager.getInstance().params;
        if (extraParams != null && extraParams.size() > 0) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 203), StringDecoder.decodeString(new byte[]{}, 49) + extraParams);
            properties.putAll(extraParams);
        }
    }

    public final boolean tryReportDirect(String eventType, Map<String, Object> eventData) {
        if (EventFilter.getInstance().isInTrustedList(eventType)) {
            EventCache.getInstance().reportEvent(eventType, eventData);
            return true;
        }
        return false;
    }

    /**
     * Skips the filters and common fields and reports the properties exactly as given.
     */
    @Override
    public void sendEvent(String eventType, HashMap<String, Object> properties) {
        EventCache.getInstance().reportEvent(eventType, properties);
    }

    @Override
    public void sendEvent(Context context, String eventType, HashMap<String, String> rawProperties) {
        // The Context argument is ignored; raw string properties go to ConfigManager through
        // reportRaw.
        reportRaw(eventType, rawProperties);
    }

    public void storeAndFlush(String eventType, HashMap<String, Object> properties) {
        // Stores the event in the log table first, so the upload that follows includes it.
        EventCache.getInstance().insertLog(eventType, new JSONObject(properties).toString());
        EventCache.getInstance().uploadLogs();
    }

    public void onApplicationStart(Application application) {
        EventFilter.getInstance().fetchConfig();
        ConfigManager.getInstance().loadEventRecords();
    }

    public void recordFirstLaunch() {
        long launchTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 244), 0);
        // A read value of 0 means the time was never stored, so the current server time is saved
        // only then.
        if (launchTime == 0) {
            MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 63), TimeSync.getInstance().getServerDate().getTime());
        }
    }

    public String getDailyState() {
        long prevTime = MmkvStore.getLong(XorStringDecoder.decode(new byte[]{}, 44), 0);
        // 86400000 ms = one day
        if (TimeSync.getInstance().getServerDate().getTime() - prevTime >= 86400000) {
            return XorStringDecoder.decode(new byte[]{}, 141);
        } else {
            return XorStringDecoder.decode(new byte[]{}, 17);
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 27), XorStringDecoder.decode(new byte[]{}, 204) + activity.getLocalClassName());
        // Only activities of the imported type open a session, and only when none is open, so
        // repeated resumes keep the earliest start.
        if (activity instanceof AldatroActivity && sessionStartTime == 0) {
            sessionStartTime = TimeSync.getInstance().getServerDate().getTime();
        }
    }

    public void onActivityPaused(Activity activity) {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 190) + activity.getLocalClassName());
        if (activity instanceof AldatroActivity) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 225), StringDecoder.decodeString(new byte[]{}, 119) + sessionStartTime);
            synchronized (this) {
                if (sessionStartTime > 0) {
                    // For example, a start of 1,000,000 and a current time of 1,045,000 report
                    // 45,000 ms. The start is cleared before reporting, so a second pause reports
                    // nothing, and a duration of zero or less is discarded.
                    int duration = (int) (TimeSync.getInstance().getServerDate().getTime() - sessionStartTime);
                    sessionStartTime = 0;
                    if (duration > 0) {
                        ReportCache.getInstance().report(duration);
                    }
                }
            }
            // Runs on every pause of this activity type, even when no session was open.
            EventCache.getInstance().uploadEvents();
        }
    }

    public void resumeTasks() {
        // Stops the scheduler that init started.
        ReportScheduler.getInstance().stop();
    }

    public void updateLastActive() {
        lastActiveTime = TimeSync.getInstance().getServerDate().getTime();
        // Opens a session at the current server time if none is open; an open session keeps its
        // earlier start.
        if (sessionStartTime == 0) {
            sessionStartTime = TimeSync.getInstance().getServerDate().getTime();
        }
    }

    public void reportRaw(String eventType, HashMap<String, String> rawProperties) {
        ConfigManager.getInstance().reportEvent(eventType, rawProperties);
    }

    public void reportEvent(int habit1, String habit2, String habit3) {
        // The three values become the event's properties, and track then applies the full
        // filtering and common fields to them.
        HashMap<String, Object> eventProperties = ReportCache.getInstance().buildParams(habit1, habit2, habit3);
        track(XorStringDecoder.decode(new byte[]{}, 66), eventProperties);
    }
}
