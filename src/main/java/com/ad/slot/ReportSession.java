/*
 * Tracks one ad slot's lifecycle and turns it into analytics reports. State lives in a string
 * parameter map, an optional map of extra parameters, a forward-moving AdEventType state and an
 * integer status that takes the codes held in the static fields. transitionTo and enterErrorState
 * push a JSON snapshot of buildReportParams to SessionTracker. Status changes go through
 * updateStatus, either directly or through RetryTask via setStatusDeferred. The lifecycle hooks
 * (beginSession, onSessionStart, initSession, onSessionOpened, markFinished, finishSession,
 * recordError, reportError) are guarded by one-shot flags and dispatch results to AdController.
 * The static sendStateEvent times events against a start time shared by every instance.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.devicekit.DeviceInfo;
import com.talmetec.Analytics;
import com.prefs.ConfigReader;
import com.bridge.SessionTracker;
import com.ad.render.NativeAd;

import analytics2.EventManager;

import java.io.Serializable;
import java.util.HashMap;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.ThreadUtils2;

import ads.loader.AdViewSizer;
import ads.loader.AdConfigLoader;

import app.config6.RemoteConfig;

import app.tasks.ExecutorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSession implements Serializable
{
    /**
     * Status codes used by status and currentStatus. They are plain static ints, so comparisons
     * read whatever value they hold at call time; updateStatus also tests the literals 3 and 4,
     * which match statusPending and statusSent only while these keep their initial values.
     */
    public static int statusInactive = 6;

    public static int statusActive = 1;

    /**
     * Shared by every instance. sendStateEvent sets it on START and reads it for LOADED and ERROR.
     * A value of zero or below means no start was recorded, and the duration is then 0.
     */
    public static long sessionStartTime;

    public static int statusRetrying = 5;

    public static int statusFinished = 8;

    public static int statusReserved = 10;

    public static int statusSent = 4;

    public static int statusPending = 3;

    public boolean isOverlayWindow;

    /**
     * Consulted only by resolveValue, which returns 0 while this is null.
     */
    public IntMapper sdkStatusMapper;

    /**
     * Invoked at most once, by finishSession, which clears it after the call.
     */
    public AdFinishListener stopCallback;

    /**
     * Receives onAdLoaded from onAdLoaded and onError from recordError; clearReferences drops it.
     */
    public ReportListener eventListener;

    /**
     * Notified with the new code on every updateStatus, before currentStatus catches up.
     */
    public AdEventListener3 statusListener;

    /**
     * Moves only forward through AdEventType order under transitionTo, except that START may be
     * entered again; ERROR can also be set by enterErrorState.
     */
    public AdEventType sessionState = AdEventType.START;

    /**
     * Backing store for every getParam and getIntParam read. It stays null after the no-argument
     * constructor, so putParam, setUserId, setPlatformTag and setUserKey need it assigned first by
     * the map constructor, restoreParams, restoreFromJson or copyAdParams.
     */
    public HashMap<String, String> params = null;

    /**
     * One-shot guards in beginSession: initReported covers the persistent counters and
     * startReported covers the start transition.
     */
    public boolean startReported = false;

    public boolean initReported = false;

    /**
     * Set by reportClose after its first call, so the close event is logged once.
     */
    public boolean closed = false;

    public boolean trackingEnabled = true;

    public boolean isDeferredLoad = false;

    public String errReportFailResponse = "";

    /**
     * Notified of success by onPause and of failure by sendFailureStatus.
     */
    public AdEventListener delayedTask = null;

    /**
     * Set once by markFinished. It blocks reportFailure, reportFailureDetails, reportError and
     * reportViewIfNeeded.
     */
    public boolean finished = false;

    /**
     * Set by reportError even when the report itself is skipped, so later failure reports do
     * nothing.
     */
    public boolean errorReported = false;

    /**
     * Set by initSession on its first run. It also stops scheduleOverlayCheck from posting and
     * reportViewIfNeeded from reporting.
     */
    public boolean verified = false;

    /**
     * Chooses the event sent by markFinished: 1 sends one event, 2 to 4 send another event tagged
     * with the value minus one, and any other value sends none.
     */
    public int closeType = 0;

    public AdRecord lastError = null;

    /**
     * Created lazily by putExtraParam and merged last into buildReportParams, so its keys override
     * any earlier key with the same name.
     */
    public ArrayMap<String, String> extraParams = null;

    /**
     * Reference time for the elapsed-time entries in buildReportParams and
     * accumulateForegroundTime. It is set at construction and reset on each
     * accumulateForegroundTime.
     */
    public long lastActiveTime = 0L;

    /**
     * When nonzero, buildReportParams measures elapsed time from this instead of lastActiveTime.
     */
    public long lastPauseTime = 0L;

    /**
     * The status last fully applied by updateStatus. setStatusDeferred compares it with status to
     * tell whether an update is still in progress.
     */
    public int currentStatus = 0;

    /**
     * Counted by onSessionOpened; the open-count report fires only when it reaches exactly 3.
     */
    public int openCount = 0;

    public boolean firstLaunch = true;

    /**
     * Set by enterErrorState and cleared by each accepted transitionTo. buildReportParams includes
     * it, and errorDetail, only when nonempty.
     */
    public String statusMessage = "";

    public String errorDetail = "";

    /**
     * Holds accumulated foreground milliseconds from accumulateForegroundTime, not a retry count.
     */
    public int retryAttempts = 0;

    /**
     * Cleared by disableAutoReport. While false, beginSession skips the start transition until
     * onSessionStart re-enables it.
     */
    public boolean autoTrackEnabled = true;

    public boolean alertShown = false;

    public boolean serverSynced = false;

    public boolean sendEnabled = false;

    /**
     * -1 until setPushEnabledFromConfig runs, which sets it to 1 or 0. It is only logged here.
     */
    public int pushEnabled = -1;

    /**
     * sampleRate, sdkStatusCode and errorMessage are forwarded to SessionTracker.reportStatus on
     * every status change.
     */
    public int sampleRate = -1;

    public int sdkStatusCode = -1;

    public String errorMessage = "";

    public int extraCount = 0;

    public boolean enabled = true;

    public boolean released = false;

    public int status;

    /**
     * Leaves params null, so reads return "" or -1 until a map is restored.
     */
    public ReportSession()
    {
        lastActiveTime = DeviceInfo.getElapsedRealtime();
    }

    public ReportSession(HashMap<String, String> params)
    {
        this.params = params;
        // Seeds both status and currentStatus from the stored code, so setStatusDeferred starts in
        // its synchronous path. A missing key gives -1, and a non-numeric value makes
        // Integer.parseInt throw.
        this.currentStatus = this.status = getIntParam(StringDecoder.decodeString(new byte[]{}, 22));
        lastActiveTime = DeviceInfo.getElapsedRealtime();
    }

    /**
     * Picks an event code and message for the event type, measures elapsed time for LOADED and
     * ERROR, and sends an event only when a remote config entry for the key and errorMessage has a
     * nonempty summary. Event types not listed get an empty message and stop after the debug log.
     */
    public static void sendStateEvent(String adSessionKey, AdEventType adEventType, String errorMessage)
    {
        long duration;
        String eventCode;
        String eventMessage;

        if (adEventType == AdEventType.LOADED)
        {
            eventCode = StringDecoder.decodeString(new byte[]{}, 49);
            eventMessage = XorStringDecoder.decode(new byte[]{}, 239);
            if (sessionStartTime <= 0L)
            {
                duration = 0L;
            }
            else
            {
                // Milliseconds since the most recent START handled by any instance.
                duration = DeviceInfo.getElapsedRealtime() - sessionStartTime;
            }
        }
        else if (adEventType != AdEventType.ERROR)
        {
            if (adEventType == AdEventType.RENDERED)
            {
                // Emits the REQUESTED event first, so a RENDERED call always produces the
                // REQUESTED event before its own.
                sendStateEvent(adSessionKey, AdEventType.REQUESTED, errorMessage);
                eventMessage = StringDecoder.decodeString(new byte[]{}, 228);
                eventCode = XorStringDecoder.decode(new byte[]{}, 242);
            }
            else if (adEventType == AdEventType.REQUESTED)
            {
                eventMessage = XorStringDecoder.decode(new byte[]{}, 159);
                eventCode = StringDecoder.decodeString(new byte[]{}, 79);
            }
            else if (adEventType == AdEventType.SHOWN)
            {
                eventMessage = StringDecoder.decodeString(new byte[]{}, 145);
                eventCode = StringDecoder.decodeString(new byte[]{}, 16);
            }
            else if (adEventType == AdEventType.START)
            {
                eventMessage = XorStringDecoder.decode(new byte[]{}, 24);
                eventCode = XorStringDecoder.decode(new byte[]{}, 47);
                // Restarts the shared timer; the START event itself carries no duration.
                sessionStartTime = DeviceInfo.getElapsedRealtime();
            }
            else
            {
                eventCode = "";
                eventMessage = "";
            }
            // Every type handled in this branch reports a zero duration and so never adds the
            // duration key below.
            duration = 0L;
        }
        else
        {
            eventMessage = StringDecoder.decodeString(new byte[]{}, 129);
            eventCode = StringDecoder.decodeString(new byte[]{}, 50);
            if (sessionStartTime <= 0L)
            {
                duration = 0L;
            }
            else
            {
                duration = DeviceInfo.getElapsedRealtime() - sessionStartTime;
            }
        }

        String eventCodeAndMessage = StringDecoder.decodeString(new byte[]{}, 89) + eventCode + StringDecoder.decodeString(new byte[]{}, 159) + eventMessage;
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 49), eventCodeAndMessage);
        // An empty message, from the fallback branch, suppresses the config lookup and the event.
        if (eventMessage.length() > 0)
        {
            // No event is sent when the SDK config cannot be obtained.
            RemoteConfig remoteConfig = AdConfigManager.obtain().getSdk(AdManager.getAdManager().getApplication());
            if (remoteConfig != null)
            {
                RemoteConfig.Entry entry = remoteConfig.findEntry(adSessionKey, errorMessage);
                if (entry != null && !TextUtils.isEmpty(entry.getSummary()))
                {
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put(XorStringDecoder.decode(new byte[]{}, 35), XorStringDecoder.decode(new byte[]{}, 49));

                    String eventDescription = entry.getSummary();
                    eventParams.put(XorStringDecoder.decode(new byte[]{}, 5), eventDescription);

                    eventParams.put(StringDecoder.decodeString(new byte[]{}, 44), XorStringDecoder.decode(new byte[]{}, 60));
                    eventParams.put(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 70));

                    String eventValue = entry.getText();
                    eventParams.put(XorStringDecoder.decode(new byte[]{}, 114), eventValue);

                    String eventId = "" + entry.getId();
                    eventParams.put(XorStringDecoder.decode(new byte[]{}, 25), eventId);
                    if (duration < 0L)
                    {
                        // A negative duration is forced to 1 so it still passes the positive check
                        // below and is reported.
                        duration = 1L;
                    }
                    if (duration > 0L)
                    {
                        // The reported duration is capped at 100000 ms.
                        long cappedDuration = duration > 100000L ? 100000L : duration;
                        // The key combines the entry's group and id. For example, a duration of
                        // 250000 ms is stored as "100000", and a duration of 4200 ms as "4200".
                        eventParams.put(entry.getGroup() + StringDecoder.decodeString(new byte[]{}, 253)
                                + entry.getId()
                                + XorStringDecoder.decode(new byte[]{}, 140), String.valueOf(cappedDuration));
                    }
                    try
                    {
                        // Failures from the event manager are swallowed, so reporting never breaks
                        // the caller's flow.
                        EventManager.getInstance().event(eventCode, eventParams);
                    }
                    catch (Throwable th)
                    {
                    }
                }
            }
        }
    }

    public void markFinished()
    {
        // Runs once. The later status reset and close dispatch are also skipped on repeat calls.
        if (finished)
        {
            return;
        }
        finished = true;
        int type = closeType;
        String eventName;
        String eventId;
        if (type == 1)
        {
            eventName = StringDecoder.decodeString(new byte[]{}, 236);
            eventId = "";
        }
        else if (type >= 2 && type <= 4)
        {
            eventName = StringDecoder.decodeString(new byte[]{}, 39);
            // For example, closeType 3 gives the id "2".
            eventId = String.valueOf(type - 1);
        }
        else
        {
            eventName = "";
            eventId = "";
        }

        // With no event name (closeType 0 or above 4), the analytics event is skipped, but the
        // status reset and close dispatch below still run.
        if (!TextUtils.isEmpty(eventName))
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            String uid = DeviceInfo.getUid();
            eventParams.put(XorStringDecoder.decode(new byte[]{}, 241), uid);
            String uuid = DeviceInfo.getUuid();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 82), uuid);
            String deviceId = DeviceInfo.getDeviceId();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 18), deviceId);
            String deviceName = "" + DeviceInfo.getDeviceName();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 154), deviceName);
            String mac = DeviceInfo.getMac();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 15), mac);
            // getSavedRetryCount prefers the extra-parameter value and falls back to the stored
            // param, reporting 0 when the param is absent.
            String retryCount = "" + getSavedRetryCount();
            eventParams.put(XorStringDecoder.decode(new byte[]{}, 130), retryCount);
            String targetName = getActivityName();
            eventParams.put(XorStringDecoder.decode(new byte[]{}, 233), targetName);
            String appId = getAppChannel();
            eventParams.put(XorStringDecoder.decode(new byte[]{}, 32), appId);
            // The activity name is sent a second time under another key.
            String targetName2 = getActivityName();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 236), targetName2);
            String agentCode = getSessionToken();
            eventParams.put(XorStringDecoder.decode(new byte[]{}, 8), agentCode);
            String sessionKey = getSessionKey();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 21), sessionKey);
            String statusText = "" + status;
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 199), statusText);
            if (!TextUtils.isEmpty(eventId))
            {
                eventParams.put(XorStringDecoder.decode(new byte[]{}, 186), eventId);
            }
            String adId = getParam(StringDecoder.decodeString(new byte[]{}, 120));
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 155), adId);
            Analytics.trackEvent(eventName, eventParams);
        }

        // Moves a pending or retrying session to inactive before the controller sees the close.
        resetStatusIfIdle();
        AdController.getDefault().dispatchCloseResult(this);
    }

    public void setStopCallback(AdFinishListener listener)
    {
        // Logs the session number and instance identity. Any earlier callback is replaced without
        // being called.
        String msg = XorStringDecoder.decode(new byte[]{}, 204) + getSessionNumber() + XorStringDecoder.decode(new byte[]{}, 189) + this;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 8), msg);
        stopCallback = listener;
    }

    public final void enterErrorState(String eventId, String errorDescription)
    {
        // Applies only while the state is earlier than ERROR, so the first error's message is kept
        // and any state at or past ERROR is not overwritten.
        int ordinal = sessionState.ordinal();
        AdEventType errorState = AdEventType.ERROR;
        if (ordinal < errorState.ordinal())
        {
            sessionState = errorState;
            String detail;
            // The description wins over the event id. When both are empty, a generic message is
            // built from the session name and activity alone.
            if (!TextUtils.isEmpty(errorDescription))
            {
                statusMessage = getSessionName() + XorStringDecoder.decode(new byte[]{}, 127) + getActivityName() + StringDecoder.decodeString(new byte[]{}, 123) + errorDescription;
                detail = getSessionKey() + XorStringDecoder.decode(new byte[]{}, 159) + errorDescription;
            }
            else if (!TextUtils.isEmpty(eventId))
            {
                statusMessage = getSessionName() + StringDecoder.decodeString(new byte[]{}, 106) + getActivityName() + StringDecoder.decodeString(new byte[]{}, 58) + eventId;
                detail = getSessionKey() + StringDecoder.decodeString(new byte[]{}, 39) + eventId;
            }
            else
            {
                statusMessage = getSessionName() + StringDecoder.decodeString(new byte[]{}, 151) + getActivityName() + StringDecoder.decodeString(new byte[]{}, 30);
                detail = getSessionKey() + StringDecoder.decodeString(new byte[]{}, 251);
            }
            errorDetail = detail;
            // The snapshot is taken after the message fields are set, so it carries statusMessage
            // and errorDetail.
            SessionTracker.reportState(toJsonString(sessionState));
        }
    }

    public void reportClose()
    {
        if (!closed)
        {
            HashMap<String, String> hashMap = buildReportParams(AdEventType.CLOSED);
            // The event name is built around the stored identifier. closed is set afterwards in
            // all cases, so this fires once.
            Analytics.logEvent(XorStringDecoder.decode(new byte[]{}, 52) + getStoredIdentifier() + StringDecoder.decodeString(new byte[]{}, 117), hashMap);
        }
        closed = true;
    }

    public String getActivityName()
    {
        return getParam(StringDecoder.decodeString(new byte[]{}, 42));
    }

    public void release()
    {
        // Set first, so any later putParam or setUserId prints a warning trace.
        released = true;
        ArrayMap<String, String> map = extraParams;
        if (map != null)
        {
            map.clear();
            extraParams = null;
        }
        clearReferences();
    }

    public HashMap<String, String> buildReportParams(AdEventType adEventType)
    {
        // Builds a new map on each call from params, timing, the loaded ad, error text and extras,
        // in that order; extras can override any earlier key.
        HashMap<String, String> params = new HashMap<>();

        String sessionId = getSessionKey();
        params.put(XorStringDecoder.decode(new byte[]{}, 181), sessionId);

        String token = getSessionToken();
        params.put(XorStringDecoder.decode(new byte[]{}, 222), token);

        if (adEventType == AdEventType.ERROR || adEventType == AdEventType.LOADED || adEventType == AdEventType.PAUSED)
        {
            long adsshow = lastPauseTime;
            // Measures from lastPauseTime when it is set, otherwise from lastActiveTime. For
            // example, lastActiveTime 1000 with now 401000 gives 400000, which is capped below to
            // 300000; a negative result stays 0.
            long ttlong = DeviceInfo.getElapsedRealtime() - (adsshow == 0 ? lastActiveTime : lastPauseTime);
            long ttadds = 0;
            // Negative values report 0, values above five minutes are capped.
            if (ttlong >= 0 && ttlong <= 5 * 60 * 1000)
            {
                ttadds = ttlong;
            }
            else if (ttlong > 5 * 60 * 1000)
            {
                ttadds = 5 * 60 * 1000;
            }
            // The key is made from the session name and the stored unique id, and the same value
            // is also stored under a fixed key.
            String adsShowName = getSessionName() + StringDecoder.decodeString(new byte[]{}, 93) + getStoredUniqueId() + StringDecoder.decodeString(new byte[]{}, 77);
            params.put(adsShowName, ttadds + "");
            params.put(StringDecoder.decodeString(new byte[]{}, 65), ttadds + "");
        }

        // The state is sent as its enum ordinal, so reordering AdEventType changes the reported
        // numbers.
        String st = adEventType.ordinal() + "";
        params.put(StringDecoder.decodeString(new byte[]{}, 138), st);

        String ra = getActivityName();
        params.put(XorStringDecoder.decode(new byte[]{}, 136), ra);

        String channel = getAppChannel();
        params.put(StringDecoder.decodeString(new byte[]{}, 146), channel);

        String name = getActivityName();
        params.put(StringDecoder.decodeString(new byte[]{}, 125), name);

        String sr = getParam(XorStringDecoder.decode(new byte[]{}, 10));
        params.put(StringDecoder.decodeString(new byte[]{}, 255), sr);

        if (adEventType == AdEventType.PAUSED)
        {
            String st2 = StringDecoder.decodeString(new byte[]{}, 57) + getParam(XorStringDecoder.decode(new byte[]{}, 226)) + StringDecoder.decodeString(new byte[]{}, 90);
            params.put(StringDecoder.decodeString(new byte[]{}, 74), st2);
        }

        String url = getParam(StringDecoder.decodeString(new byte[]{}, 134));
        params.put(XorStringDecoder.decode(new byte[]{}, 44), url);

        String ref = getParam(StringDecoder.decodeString(new byte[]{}, 143));
        params.put(XorStringDecoder.decode(new byte[]{}, 250), ref);

        String retryCount = getSavedRetryCount() + "";
        params.put(StringDecoder.decodeString(new byte[]{}, 225), retryCount);

        String cn = getParam(XorStringDecoder.decode(new byte[]{}, 143));
        params.put(StringDecoder.decodeString(new byte[]{}, 22), cn);

        String cp = getParam(StringDecoder.decodeString(new byte[]{}, 248));

        String logMsg = StringDecoder.decodeString(new byte[]{}, 168) + cp;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 68), logMsg);
        // The value is always logged, but it is added to the report only when nonempty.
        if (!TextUtils.isEmpty(cp))
        {
            params.put(StringDecoder.decodeString(new byte[]{}, 189), cp);
        }

        // Load attempts are added only for three specific activity names and only for events at or
        // past REQUESTED in enum order.
        if ((getActivityName().equals(XorStringDecoder.decode(new byte[]{}, 222)) || getActivityName().equals(XorStringDecoder.decode(new byte[]{}, 52)) || getActivityName().equals(XorStringDecoder.decode(new byte[]{}, 46)))
                && adEventType.ordinal() >= AdEventType.REQUESTED.ordinal())
        {
            String st22 = "" + getLoadAttempts();
            params.put(StringDecoder.decodeString(new byte[]{}, 63), st22);
        }

        // The title is included only while AdManager holds a loaded ad for this session.
        NativeAd loadedAd = AdManager.getAdManager().getLoadedAd(this);
        if (loadedAd != null)
        {
            String titleString = loadedAd.getTitle();
            params.put(StringDecoder.decodeString(new byte[]{}, 19), titleString);
        }

        if (!TextUtils.isEmpty(statusMessage))
        {
            params.put(XorStringDecoder.decode(new byte[]{}, 152), statusMessage);
        }

        if (!TextUtils.isEmpty(errorDetail))
        {
            params.put(XorStringDecoder.decode(new byte[]{}, 80), errorDetail);
        }
        if (extraParams != null)
        {
            params.putAll(extraParams);
        }
        return params;
    }

    public void copyAdParams(ReportSession other)
    {
        // Assigning the field shares the other session's map rather than copying it, so writing
        // the status below also changes what the other session reads. status and currentStatus are
        // not reloaded from the new map.
        this.params = other.params;
        String a = "" + status;
        putParam(XorStringDecoder.decode(new byte[]{}, 133), a);
    }

    public final String toJsonString(AdEventType eventType)
    {
        return new JSONObject(buildReportParams(eventType)).toString();
    }

    public String getSessionToken()
    {
        // The value is logged on every call, including each call made while building reports.
        String token = getParam(StringDecoder.decodeString(new byte[]{}, 19));
        String logMsg = StringDecoder.decodeString(new byte[]{}, 14) + token;
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 23), logMsg);
        return token;
    }

    public int getCloseType()
    {
        return closeType;
    }

    public void copyParamsFrom(ReportSession other)
    {
        // A null or empty map from the other session is ignored, keeping this session's params and
        // status.
        restoreParams(other.params);
    }

    public void reportFailure(String errorCode, String errorMessage)
    {
        if (finished || errorReported)
        {
            return;
        }
        // The error code and message fill the third and fourth AdRecord positions; the first two
        // are empty.
        reportFailureDetails("", "", errorCode, errorMessage);
    }

    public boolean isTrackingEnabled()
    {
        return trackingEnabled;
    }

    public void postDelayedTask(int delayMs)
    {
        // SlotRefreshTask runs on the main thread after delayMs; scheduleOverlayCheck uses 6000.
        ThreadUtils2.runOnMainThreadDelayed(new SlotRefreshTask(this), delayMs);
    }

    public String getStoredIdentifier()
    {
        return getParam(StringDecoder.decodeString(new byte[]{}, 185));
    }

    public boolean isExcludedActivity()
    {
        String lowerCaseActivityName = getActivityName().toLowerCase();
        // && binds tighter than ||, so this reads A || (B && !C) || D on the lower-cased activity
        // name.
        return lowerCaseActivityName.contains(XorStringDecoder.decode(new byte[]{}, 177))
                || lowerCaseActivityName.contains(XorStringDecoder.decode(new byte[]{}, 229))
                && !lowerCaseActivityName.contains(XorStringDecoder.decode(new byte[]{}, 10))
                || lowerCaseActivityName.contains(XorStringDecoder.decode(new byte[]{}, 52));
    }

    public void markPaused()
    {
        transitionTo(AdEventType.PAUSED);
    }

    public String getSourceType()
    {
        String paramValue = getParam(StringDecoder.decodeString(new byte[]{}, 30));
        // Falls back to the activity name when no explicit source type is stored.
        return TextUtils.isEmpty(paramValue) ? getActivityName() : paramValue;
    }

    public String getErrReportFailResponse()
    {
        return errReportFailResponse;
    }

    public String getAppChannel()
    {
        return getParam(XorStringDecoder.decode(new byte[]{}, 150));
    }

    public String getReferrer()
    {
        return getParam(XorStringDecoder.decode(new byte[]{}, 178));
    }

    public void setStatusCode(int code)
    {
        this.sdkStatusCode = code;
        String codeStr = "" + code;
        // Also stored as an extra parameter, so it appears in every later buildReportParams
        // result.
        putExtraParam(XorStringDecoder.decode(new byte[]{}, 162), codeStr);
    }

    public void setStatusDeferred(int newStatus)
    {
        // Equal values mean no updateStatus is mid-flight, so the update runs synchronously.
        // Because updateStatus changes status before its callbacks and currentStatus only at the
        // end, a status change requested from inside those callbacks is handed to RetryTask on the
        // executor.
        if (currentStatus == status)
        {
            updateStatus(newStatus);
        }
        else
        {
            ExecutorManager.getInstance().execute(new RetryTask(this, newStatus));
        }
    }

    public void disableAutoReport()
    {
        this.autoTrackEnabled = false;
    }

    public int getSessionNumber()
    {
        return getIntParam(StringDecoder.decodeString(new byte[]{}, 139));
    }

    public boolean getOverlayWindow()
    {
        return isOverlayWindow;
    }

    public boolean getServerSynced()
    {
        return serverSynced;
    }

    public void setPushEnabledFromConfig(boolean enablePush)
    {
        String config = ConfigReader.readConfig(XorStringDecoder.decode(new byte[]{}, 215));
        int push = 0;
        // A missing config, a missing key or a JSON parse error all leave push at 0.
        if (!TextUtils.isEmpty(config))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, 190)))
                {
                    push = jsonObject.getInt(XorStringDecoder.decode(new byte[]{}, 136));
                }
            }
            catch (JSONException jSONException)
            {
                jSONException.printStackTrace();
                push = 0;
            }
        }

        // A config value of 0 lets the argument decide. Any other value forces 0; for example,
        // config 1 with enablePush true still gives 0.
        if (push == 0)
        {
            this.pushEnabled = enablePush ? 1 : 0;
        }
        else
        {
            this.pushEnabled = 0;
        }
    }

    public void putExtraParam(String key, String value)
    {
        if (extraParams == null)
        {
            extraParams = new ArrayMap<>();
        }
        extraParams.put(key, value);
    }

    public void setUserId(int value)
    {
        // Writes the value into params and reports it with the session number; params must already
        // exist.
        warnIfReleased();
        params.put(XorStringDecoder.decode(new byte[]{}, 164), "" + value);
        SessionTracker.reportValue(getSessionNumber(), value);
    }

    public int getUserId()
    {
        return getIntParam(XorStringDecoder.decode(new byte[]{}, 164));
    }

    public String getPageName()
    {
        return getParam(XorStringDecoder.decode(new byte[]{}, 6));
    }

    public int getLoadAttempts()
    {
        return getIntParam(XorStringDecoder.decode(new byte[]{}, 237));
    }

    public boolean isSameUser(ReportSession s)
    {
        // Compares stored session numbers. Two sessions that both lack the number match, since
        // each returns -1.
        return s != null && getSessionNumber() == s.getSessionNumber();
    }

    public void setServerSynced(boolean synced)
    {
        this.serverSynced = synced;
    }

    /**
     * Sends the success event, or on failure a different event name plus the error code. The
     * activity name is sent under two keys.
     */
    public final void sendStatusEvent(boolean isSuccess, int errorCode)
    {
        HashMap<String, Object> eventParams = new HashMap<>();
        String sessionId = getSessionKey();
        eventParams.put(XorStringDecoder.decode(new byte[]{}, 194), sessionId);
        String sourceType = getActivityName();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 86), sourceType);
        String fansTagId = getActivityName();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 68), fansTagId);
        String fansTagCate = getParam(StringDecoder.decodeString(new byte[]{}, 31));
        eventParams.put(XorStringDecoder.decode(new byte[]{}, 41), fansTagCate);
        String fansTagName = getParam(StringDecoder.decodeString(new byte[]{}, 173));
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 208), fansTagName);
        String fansTagCount = "" + getSavedRetryCount();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 131), fansTagCount);
        String eventName = StringDecoder.decodeString(new byte[]{}, 3);
        if (!isSuccess)
        {
            eventName = StringDecoder.decodeString(new byte[]{}, 86);
            String errorCodeText = "" + errorCode;
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 89), errorCodeText);
        }
        Analytics.trackEvent(eventName, eventParams);
    }

    public void onForeground()
    {
        // Read before markFailed so the active check below sees the status as it was on entry.
        int statusBefore = getStatus();
        // For every activity name except one, the state moves to LOADED.
        if (!getActivityName().toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 74)))
        {
            markFailed();
        }
        if (statusBefore == statusActive)
        {
            // An active session becomes pending, which onBackgrounded and resetStatusIfIdle later
            // act on.
            setStatusDeferred(statusPending);
        }
    }

    public boolean getAlertShown()
    {
        return alertShown;
    }

    public void accumulateForegroundTime()
    {
        if (lastActiveTime != 0L)
        {
            // Adds the milliseconds since the last active time, truncated to int. For example,
            // retryAttempts 0, lastActiveTime 5000 and now 8000 give 3000.
            retryAttempts = (int) (retryAttempts + (DeviceInfo.getElapsedRealtime() - lastActiveTime));
        }
        else if (!getSourceType().equals(XorStringDecoder.decode(new byte[]{}, 238)))
        {
            transitionTo(AdEventType.START);
        }
        // Reset on every call, so the next call counts only from here.
        lastActiveTime = DeviceInfo.getElapsedRealtime();
    }

    public int getSavedRetryCount()
    {
        ArrayMap<String, String> map = extraParams;
        if (map != null && map.containsKey(StringDecoder.decodeString(new byte[]{}, 96)))
        {
            String value = extraParams.get(StringDecoder.decodeString(new byte[]{}, 181));
            if (!TextUtils.isEmpty(value))
            {
                // Integer.parseInt throws on a non-numeric stored value.
                return Integer.parseInt(value);
            }
        }
        int value = getIntParam(StringDecoder.decodeString(new byte[]{}, 189));
        // A missing param (-1) is reported as 0.
        return value == -1 ? 0 : value;
    }

    public void onAdLoaded(NativeAd ad)
    {
        ReportListener listener = eventListener;
        if (listener != null)
        {
            // The listener runs before the controller dispatch. onForeground then marks the state
            // LOADED and may move an active status to pending.
            listener.onAdLoaded(ad);
        }
        AdController.getDefault().dispatchLoadResult(this);
        onForeground();
    }

    public String getUserKey()
    {
        return getParam(StringDecoder.decodeString(new byte[]{}, 132));
    }

    public void setReportable(boolean value)
    {
        this.isDeferredLoad = value;
    }

    public void setEventListener(ReportListener callback)
    {
        this.eventListener = callback;
    }

    public boolean restoreFromJson(String json)
    {
        HashMap<String, String> restoredParams = AdConfigLoader.parseJsonMap(json);
        // Params are replaced only when the parsed map holds the required key; otherwise they are
        // left untouched and false is returned.
        if (restoredParams.containsKey(StringDecoder.decodeString(new byte[]{}, 101)))
        {
            this.params = restoredParams;
            this.currentStatus = this.status = getIntParam(StringDecoder.decodeString(new byte[]{}, 155));
            return true;
        }
        return false;
    }

    public int getStatus()
    {
        return status;
    }

    public void scheduleOverlayCheck()
    {
        String name = getActivityName().toLowerCase();
        // Evaluated as (A || B || (C && !D)) && !verified, so nothing is posted once initSession
        // has run.
        if ((name.contains(XorStringDecoder.decode(new byte[]{}, 213))
                || name.contains(StringDecoder.decodeString(new byte[]{}, 224))
                || name.contains(XorStringDecoder.decode(new byte[]{}, 67))
                && !name.equals(StringDecoder.decodeString(new byte[]{}, 71)))
                && !verified)
        {
            postDelayedTask(6000);
        }
    }

    public boolean finishSession()
    {
        String msg = XorStringDecoder.decode(new byte[]{}, 225) + getSessionNumber() + StringDecoder.decodeString(new byte[]{}, 52) + this;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 168), msg);

        // The stop callback fires once and is cleared, so a second finishSession does not repeat
        // it.
        AdFinishListener listener = stopCallback;
        if (listener != null)
        {
            listener.onFinish();
            stopCallback = null;
        }

        syncActivityState();
        int current = getStatus();
        int finishedStatus = ReportSession.statusFinished;
        // Returns true only when this call moved the status to finished. The overlay is hidden and
        // the session removed from the manager on every call.
        if (current != finishedStatus)
        {
            setStatusDeferred(finishedStatus);
        }
        AdController.getDefault().hideOverlayFor(getActivityName());
        AdManager.getAdManager().removeAdParam(this);
        return current != finishedStatus;
    }

    public void syncWithManager()
    {
        // Nothing happens while the manager is disabled.
        if (AdManager.getAdManager().isEnabled())
        {
            String channel = getAppChannel();
            // Three channel values first check ad status and then reload. One further value only
            // reloads, and any other channel returns without action.
            if (!TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 35), channel)
                    && !TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 45), channel)
                    && !TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 34), channel))
            {
                if (!TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 236), channel))
                {
                    return;
                }
            }
            else
            {
                AdManager.getAdManager().checkAdStatus();
            }
            AdManager.getAdManager().reloadAds();
        }
    }

    public int getIntParam(String key)
    {
        String value = "";
        if (params != null && params.containsKey(key))
        {
            value = params.get(key);
        }

        // A missing key gives -1; a non-numeric value makes Integer.parseInt throw.
        if (value.length() > 0)
        {
            return Integer.parseInt(value);
        }
        else
        {
            return -1;
        }
    }

    public void resetStatusIfIdle()
    {
        int current = getStatus();
        // Only apply idle reset for pending or retrying sessions
        if (current != statusPending && current != statusRetrying)
        {
            return;
        }
        // Only pending and retrying sessions go inactive; any other status is left as is.
        setStatusDeferred(statusInactive);
    }

    public void transitionTo(AdEventType type)
    {
        // PAUSED is reported as a snapshot but never stored, so it does not block later
        // transitions.
        if (AdEventType.PAUSED == type)
        {
            SessionTracker.reportState(toJsonString(type));
            return;
        }
        // States only move forward; the start state may be entered again.
        if (this.sessionState.ordinal() >= type.ordinal() && !(AdEventType.START == this.sessionState && this.sessionState.ordinal() == type.ordinal()))
        {
            // Requests for an earlier or equal state are ignored. For example, asking for RENDERED
            // while already RENDERED does nothing, but asking for START while at START goes
            // through.
            return;
        }
        this.sessionState = type;
        // Clears any error text, so it appears in only one accepted snapshot.
        this.statusMessage = "";

        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 163) + getSessionName(), getActivityName() + StringDecoder.decodeString(new byte[]{}, 26) + toJsonString(this.sessionState));
        SessionTracker.reportState(toJsonString(this.sessionState));
    }

    public void reportError(AdRecord error)
    {
        warnIfReleased();

        if (!finished && !errorReported)
        {
            // The state moves to ERROR only for one specific source type. The record is still
            // stamped and dispatched for every source type.
            if (getSourceType().toLowerCase().equals(XorStringDecoder.decode(new byte[]{}, 70)))
            {
                transitionTo(AdEventType.ERROR);
            }
            error.setInfo(getSessionKey(), getSessionName(), getActivityName(), getSessionNumber());

            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 229) + getSessionName(), StringDecoder.decodeString(new byte[]{}, 145) + error.toJson());

            AdController.getDefault().dispatchOpenResult(this, error);
        }
        // Set even when the guard above skipped the report, so this method acts at most once.
        errorReported = true;
    }

    public void endSession()
    {
        // The boolean result of finishSession is dropped.
        finishSession();
    }

    /**
     * Prints a stack trace when a released session is still being used.
     */
    public final void warnIfReleased()
    {
        if (released)
        {
            try
            {
                // The exception is created and caught here only to print the caller's stack;
                // execution continues normally.
                throw new Exception(StringDecoder.decodeString(new byte[]{}, 0));
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public void restoreParams(HashMap<String, String> params)
    {
        // A null or empty map is ignored. Otherwise status and currentStatus are reset together
        // from the new map.
        if (params != null && params.size() > 0)
        {
            this.params = params;
            this.currentStatus = this.status = getIntParam(StringDecoder.decodeString(new byte[]{}, 118));
        }
    }

    public boolean getSendEnabled()
    {
        return this.sendEnabled;
    }

    public void setTrackingEnabled(boolean value)
    {
        this.trackingEnabled = value;
    }

    public void onSessionStart()
    {
        // One session name and activity combination skips all start handling.
        if (AdViewSizer.isTargetType(getSessionName()) && TextUtils.equals(getActivityName(), StringDecoder.decodeString(new byte[]{}, 82)))
        {
            return;
        }
        // A session whose auto tracking was disabled is re-enabled, and the deferred start is
        // reported through beginSession.
        if (!autoTrackEnabled)
        {
            autoTrackEnabled = true;
            beginSession();
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 122), StringDecoder.decodeString(new byte[]{}, 27));
        }

        if (getSourceType().equals(StringDecoder.decodeString(new byte[]{}, 94)) || getSourceType().equals(XorStringDecoder.decode(new byte[]{}, 191)))
        {
            transitionTo(AdEventType.REQUESTED);
        }
        // initSession runs once per session, moving the state to RENDERED and notifying the
        // controller.
        initSession();
        String channel = getAppChannel();
        // For one channel value and any activity except one, the session is finished right after
        // starting.
        if (StringDecoder.decodeString(new byte[]{}, 16).equals(channel))
        {
            String activityName = getActivityName();
            if (!XorStringDecoder.decode(new byte[]{}, 1).equals(activityName))
            {
                markFinished();
            }
        }
    }

    public String getParam(String key)
    {
        if (params != null && params.containsKey(key))
        {
            return params.get(key);
        }
        else
        {
            return "";
        }
    }

    public void setPlatformTag(String tag)
    {
        // Writes straight into params without warnIfReleased; params must already exist.
        params.put(StringDecoder.decodeString(new byte[]{}, 147), tag);
    }

    public String getStoredUniqueId()
    {
        return getParam(XorStringDecoder.decode(new byte[]{}, 36));
    }

    public void setAlertShown2(boolean shown)
    {
        this.alertShown = shown;
    }

    public void recordError(String method, String status, String subStatus, String sessionId)
    {
        warnIfReleased();

        int statusBefore = getStatus();
        // For every activity name except one, the error state is entered, with subStatus as the
        // description and method as the event id.
        if (!getActivityName().toLowerCase().equals(XorStringDecoder.decode(new byte[]{}, 79)))
        {
            enterErrorState(method, subStatus);
        }
        // Only active or pending sessions record the error, move to sent and dispatch a fail
        // result. The listener and removal below run for any status.
        if (statusBefore == statusActive || statusBefore == statusPending)
        {
            this.lastError = new AdRecord(method, status, subStatus, sessionId);
            this.lastError.setInfo(getSessionKey(), getSessionName(), getActivityName(), getSessionNumber());

            setStatusDeferred(statusSent);

            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 247) + getSessionName(), StringDecoder.decodeString(new byte[]{}, 144) + this.lastError.toJson());
            AdController.getDefault().dispatchFailResult(this, this.lastError);
        }
        ReportListener listener = this.eventListener;
        if (listener != null)
        {
            listener.onError(subStatus, sessionId);
        }
        AdManager.getAdManager().removeAdParam(this);
    }

    public int getSdkStatusCode()
    {
        return getIntParam(XorStringDecoder.decode(new byte[]{}, 75));
    }

    public int incrementStoredCount(String key, int delta)
    {
        // Persistent counter in MmkvStore that starts from 0. For example, with a stored 4 and
        // delta 1, it stores and returns 5.
        int val = MmkvStore.getInt(key, 0) + delta;
        MmkvStore.putInt(key, val);
        return val;
    }

    public String getSessionKey()
    {
        return getParam(StringDecoder.decodeString(new byte[]{}, 244));
    }

    public void setErrReportFailResponse(String errReportFailResponse)
    {
        this.errReportFailResponse = errReportFailResponse;
    }

    public void markFailed()
    {
        transitionTo(AdEventType.LOADED);
    }

    public void putParam(String key, String value)
    {
        warnIfReleased();
        this.params.put(key, value);
    }

    public void updateStatus(int status)
    {
        // The new status is set before any callback, so setStatusDeferred calls from the listeners
        // below see it differ from currentStatus and defer.
        this.status = status;
        String statusStr = "" + status;
        putParam(XorStringDecoder.decode(new byte[]{}, 110), statusStr);
        int current = this.status;
        // The detailed trace is logged only for codes 3 and 4.
        if (current == 3 || current == 4)
        {
            String msg = XorStringDecoder.decode(new byte[]{}, 3) + this.status
                    + XorStringDecoder.decode(new byte[]{}, 224)
                    + pushEnabled + StringDecoder.decodeString(new byte[]{}, 137) + getSessionNumber()
                    + XorStringDecoder.decode(new byte[]{}, 83)
                    + errorMessage + XorStringDecoder.decode(new byte[]{}, 89) + sdkStatusCode;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 70), msg);
        }

        SessionTracker.reportStatus(getSessionNumber(), status, sampleRate, errorMessage, sdkStatusCode);

        AdController.getDefault().handleStatusChange(this);

        AdEventListener3 listener = this.statusListener;
        if (listener != null)
        {
            listener.onEvent(status);
        }
        // Updated last, which marks the update as complete for setStatusDeferred.
        currentStatus = status;
    }

    public boolean getReportable()
    {
        return isDeferredLoad;
    }

    public void onSessionOpened()
    {
        // Pre-increment, so the report fires on the third open only; later opens pass 3 and never
        // report again.
        if (++openCount == 3)
        {
            HashMap<String, String> params = new HashMap<>();
            String sessionId = getSessionKey();
            params.put(StringDecoder.decodeString(new byte[]{}, 29), sessionId);
            String token = getSessionToken();
            params.put(XorStringDecoder.decode(new byte[]{}, 136), token);
            String openCountStr = "" + openCount;
            params.put(StringDecoder.decodeString(new byte[]{}, 126), openCountStr);
            String adType = getActivityName();
            params.put(StringDecoder.decodeString(new byte[]{}, 127), adType);
            SessionStatsHolder.getInstance().report(params);
        }

        // On the first open only, the stage advances, the state moves to SHOWN and two persistent
        // counters keyed by channel and token are incremented.
        if (firstLaunch)
        {
            firstLaunch = false;
            SessionStatsHolder.getInstance().advanceStage(getActivityName());
            transitionTo(AdEventType.SHOWN);

            incrementStoredCount(XorStringDecoder.decode(new byte[]{}, 42) + getAppChannel()
                    + XorStringDecoder.decode(new byte[]{}, 253), 1);
            incrementStoredCount(XorStringDecoder.decode(new byte[]{}, 69) + getSessionToken()
                    + StringDecoder.decodeString(new byte[]{}, 238), 1);

            String log = StringDecoder.decodeString(new byte[]{}, 239) + getAppChannel() + StringDecoder.decodeString(new byte[]{}, 119) + getSessionToken();
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 208), log);
        }

        // The controller and settings are notified on every open, not just the first.
        AdController.getDefault().handleShow(this);

        AdSettings.getInstance().sendEventCallback(getSessionNumber());
    }

    public void clearReferences()
    {
        if (eventListener != null)
        {
            eventListener = null;
        }
        if (stopCallback != null)
        {
            stopCallback = null;
        }
        if (statusListener != null)
        {
            statusListener = null;
        }
        // Unlike release, this leaves params and extras in place.
        statusMessage = null;
        errorDetail = null;
    }

    public void sendFailureStatus(int errorCode)
    {
        AdEventListener task = this.delayedTask;
        if (task != null)
        {
            task.onAdFailed();
        }
        sendStatusEvent(false, errorCode);
    }

    public void syncActivityState()
    {
        // Only when the manager is enabled: three channel values may resume loading and always
        // poll, one other value only resumes, and the rest do nothing.
        if (!AdManager.getAdManager().isEnabled()) return;

        String state = getAppChannel();

        if (TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 196), state)
                || TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 173), state)
                || TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 42), state))
        {
            if (SessionTracker.shouldResume())
            {
                AdManager.getAdManager().resumeLoading();
            }
            AdManager.getAdManager().pollAds();
        }
        else if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 30), state) && SessionTracker.shouldResume())
        {
            AdManager.getAdManager().resumeLoading();
        }
    }

    public int resolveValue(int errorCode)
    {
        IntMapper mapper = this.sdkStatusMapper;
        if (mapper != null)
        {
            // Without a mapper every code resolves to 0.
            return mapper.map(errorCode);
        }
        return 0;
    }

    public void reportErrorSimple(String reason, String detail)
    {
        recordError("", "", reason, detail);
    }

    public void beginSession()
    {
        // Persistent counters keyed by channel and token are bumped once per instance.
        if (!initReported)
        {
            initReported = true;
            String reportInitEvent = XorStringDecoder.decode(new byte[]{}, 118) + getAppChannel() + StringDecoder.decodeString(new byte[]{}, 113);
            incrementStoredCount(reportInitEvent, 1);
            String reportInitEvent2 = XorStringDecoder.decode(new byte[]{}, 13) + getSessionToken() + StringDecoder.decodeString(new byte[]{}, 148);
            incrementStoredCount(reportInitEvent2, 1);
            String log = XorStringDecoder.decode(new byte[]{}, 222) + getAppChannel() + StringDecoder.decodeString(new byte[]{}, 33) + getSessionToken();
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 75), log);
        }
        if (!startReported && autoTrackEnabled)
        {
            // Marked as reported before the source-type check, so the two source types that return
            // early never get a start transition on later calls either.
            startReported = true;
            AdEventType eventType3;
            if (getSourceType().equals(XorStringDecoder.decode(new byte[]{}, 8)))
            {
                // One source type starts at START; all others except the two excluded ones start
                // at REQUESTED.
                eventType3 = AdEventType.START;
            }
            else if (getSourceType().equals(XorStringDecoder.decode(new byte[]{}, 84))
                    || getSourceType().equals(StringDecoder.decodeString(new byte[]{}, 100)))
            {
                return;
            }
            else
            {
                eventType3 = AdEventType.REQUESTED;
            }
            transitionTo(eventType3);
        }
    }

    public void onBackgrounded()
    {
        // A pending session may schedule the overlay check and then becomes retrying; any other
        // status is left alone.
        if (getStatus() == statusPending)
        {
            scheduleOverlayCheck();
            setStatusDeferred(statusRetrying);
        }
    }

    public boolean isTrusted()
    {
        // True only when the stored param equals one fixed value.
        return getParam(XorStringDecoder.decode(new byte[]{}, 191))
                .equals(StringDecoder.decodeString(new byte[]{}, 80));
    }

    public int getCachedStatus()
    {
        int val = getIntParam(StringDecoder.decodeString(new byte[]{}, 181));
        // A missing param (-1) is reported as 0.
        return val == -1 ? 0 : val;
    }

    public HashMap<String, String> getParams()
    {
        // Returns the live map, so callers' changes affect this session directly.
        return this.params;
    }

    public void setSampleRate(int rate)
    {
        this.sampleRate = rate;
    }

    public void setUserKey(String value)
    {
        this.params.put(XorStringDecoder.decode(new byte[]{}, 187), value);
    }

    public String getSessionName()
    {
        return getParam(StringDecoder.decodeString(new byte[]{}, 66));
    }

    public void reportFailureDetails(String adId, String type, String unitId, String channelId)
    {
        if (finished || errorReported)
        {
            return;
        }
        // Builds an AdRecord and hands it to reportError, which stamps it with session identity
        // and dispatches it.
        reportError(new AdRecord(adId, type, unitId, channelId));
    }

    public void setErrorMessage(String message)
    {
        this.errorMessage = message;
    }

    public void initSession()
    {
        if (verified)
        {
            return;
        }
        verified = true;
        // For one source type, LOADED is attempted before REQUESTED. Under the forward-only rule
        // the second takes effect only if REQUESTED comes later in AdEventType order.
        if (getSourceType().equals(XorStringDecoder.decode(new byte[]{}, 205)))
        {
            transitionTo(AdEventType.LOADED);
            transitionTo(AdEventType.REQUESTED);
        }
        SessionStatsHolder.getInstance().trackRequest(getActivityName());

        // The session then moves to RENDERED, notifies the controller and syncs with the manager.
        transitionTo(AdEventType.RENDERED);
        AdController.getDefault().handleRender(this);
        syncWithManager();
    }

    public int getRetryAttempts()
    {
        String log = XorStringDecoder.decode(new byte[]{}, 200) + this.retryAttempts;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 20), log);
        // Returns the foreground milliseconds built up by accumulateForegroundTime.
        return retryAttempts;
    }

    public void reportViewIfNeeded()
    {
        // Reports a failure only for a session that never reached initSession and has not already
        // finished or reported an error.
        if (verified || finished || errorReported)
        {
            return;
        }
        reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 181), XorStringDecoder.decode(new byte[]{}, 137), "", "");
    }

    public void onPause()
    {
        // Only an active session notifies delayedTask and sends the success status event; other
        // statuses do nothing.
        if (this.status == statusActive)
        {
            AdEventListener task = this.delayedTask;
            if (task != null)
            {
                task.onAdLoaded();
            }
            sendStatusEvent(true, 0);
        }
    }
}
