/*
 * Evaluates incoming app events against the rule items of loaded pages and keeps counters and
 * usage time in a persistent key-value store. When every item of a page is satisfied, it notifies
 * registered listeners and sends an asynchronous report carrying device identifiers. The entry
 * point is processEvent, which looks up the page set for a key, records a value and starts a
 * repeating timer. It then runs processRule, and through it every handleType method, on each item
 * before checkPlanItems decides whether dispatchReport fires. The usage-second fields are shared
 * between initSession, accumulateUsageTime and handleTypeOne, and nothing accumulates until
 * initSession has set lastTickSeconds.
 */
package app.config7;

import analytics2.EventManager;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.talmetec.dispatch.EventDispatcher;
import com.devicekit.DeviceInfo;

import app.lifecycle2.SdkManager;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.StringCodec;

import app.tasks.ExecutorManager;

import app.http.HttpClientManager;
import app.http.HttpResponse;

import page.PageInfo;
import page.PageInfo.PageInfoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerManager {
    /**
     * Process-wide registry of instances by key. It is a plain HashMap with no locking, so it
     * holds only one instance per key, and register keeps whichever was stored first.
     */
    public static final HashMap<String, TrackerManager> sManager = new HashMap<>();


    /**
     * Created lazily by startTimer. The started flag allows at most one schedule per instance.
     */
    public Timer timer;
    /**
     * Set to true by the first startTimer call and never cleared in this class, so later
     * startTimer calls return at once.
     */
    public boolean started = false;
    /**
     * Seconds of use, loaded from the store in initSession and advanced by accumulateUsageTime,
     * which writes it back on every positive delta.
     */
    public long totalSeconds = 0;
    public long dailySeconds = 0;
    /**
     * Advanced in memory by accumulateUsageTime but never loaded from or written to the store
     * here, so it only counts time seen by this instance.
     */
    public long weeklySeconds = 0;
    /**
     * Seconds counted only while isActiveWithinDay holds; initSession zeroes it and stores the
     * zero when that window has passed.
     */
    public long recentSeconds = 0;
    /**
     * Epoch seconds of the last accumulation. Zero means initSession has not run yet, and
     * accumulateUsageTime then does nothing.
     */
    public long lastTickSeconds = 0;

    /**
     * Receivers of (key, event) pairs from notifyCallbacks and notifyListeners. Duplicates are
     * allowed and the list has no locking.
     */
    public ArrayList<PairListener> callbacks = new ArrayList<>();
    /**
     * Receivers of the key alone, called from notifyListeners always and from notifyCallbacks only
     * for one specific event name.
     */
    public ArrayList<ValueListener> listeners = new ArrayList<>();

    public static void register(String key, TrackerManager trackerManager) {
        // A second registration under an existing key is silently ignored, so replacing an
        // instance requires removing it from sManager first.
        if(!sManager.containsKey(key)) sManager.put(key, trackerManager);
    }

    /**
     * Static bridge used by reportAsync's Runnable. Arguments pass straight through, so tag
     * becomes the page name and fileName becomes the event.
     */
    public static String buildReportFor(TrackerManager trackerManager, String tag, String fileName) {
        return trackerManager.buildReport(tag, fileName);
    }

    public static TrackerManager getInstance(String key) {
        // Returns null for an unregistered key; callers must check before use.
        return sManager.get(key);
    }

    /**
     * Builds the report URL: a JSON object of five device identifiers plus fileName and tag is
     * serialised, encoded by StringCodec.encode and appended to a base string from
     * DeviceInfo.getRemoteValue. That call receives a key and a second argument that serves as its
     * fallback.
     */
    public final String buildReport(String tag, String fileName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 223), DeviceInfo.getDeviceUuid());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 181), DeviceInfo.getGeneratedKey());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 58), DeviceInfo.getCachedAndroidId());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 109), DeviceInfo.getStoredHardwareId());
            jsonObject.put(XorStringDecoder.decode(new byte[]{}, 117), DeviceInfo.getStoredAndroidId());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 178), fileName);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 249), tag);

            // Plain concatenation: the encoded payload is appended directly to the base string, so
            // the base must already end where the payload is meant to start.
            return  DeviceInfo.getRemoteValue(StringDecoder.decodeString(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 45)) + StringCodec.encode(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a JSONObject.put throws. reportAsync would then send its request to an
        // empty URL.
        return "";
    }

    /**
     * Returns true only when no item fails either test; each flag starts true and can only be set
     * false, never back. Items whose two maps are not both present skip that test, and a page with
     * no items passes. Example: an item with 3 primary and 2 secondary entries fails, while 3 and
     * 3 passes.
     */
    public final boolean checkPlanItems(PageInfo theme) {
        boolean primaryBool = true;
        boolean secondaryBool = true;
        for(PageInfoItem item : theme.getItems()) {
            ConcurrentHashMap<String, PageInfoItem> primaryItems = item.getPrimaryItems();
            ConcurrentHashMap<String, PageInfoItem> secondaryItems = item.getSecondaryItems();
            if (primaryItems != null && secondaryItems != null) {
                int primaryCount = primaryItems.size();
                int secondaryCount = secondaryItems.size();
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 56));
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 219));
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 113), XorStringDecoder.decode(new byte[]{}, 138));
                String debugString = item.getGroup() + XorStringDecoder.decode(new byte[]{}, 187) + primaryCount + XorStringDecoder.decode(new byte[]{}, 189) + secondaryCount;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 115), debugString);
                // A primary map of size zero never fails, whatever the secondary size.
                if (primaryCount > 0) {
                    // Passes once the secondary map has at least as many entries as the primary
                    // map. The entries' contents are not compared, only their counts.
                    if (primaryCount > secondaryCount) {
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 144), StringDecoder.decodeString(new byte[]{}, 225));
                        primaryBool = false;
                    }
                }

            }
            ConcurrentHashMap<String, PageInfoItem> primaryDeps = item.getPrimaryDeps();
            ConcurrentHashMap<String, PageInfoItem> secondaryDeps = item.getSecondaryDeps();
            // Dependency check is looser than the item check: any one secondary dependency
            // satisfies all primary ones. For example, 4 primary deps with 1 secondary dep passes.
            if (primaryDeps != null && secondaryDeps != null) {
                int pdSize = primaryDeps.size();
                int sdSize = secondaryDeps.size();

                String debugString = item.getGroup() + StringDecoder.decodeString(new byte[]{}, 12) + pdSize + XorStringDecoder.decode(new byte[]{}, 58) + sdSize;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 122), debugString);
                if (pdSize > 0) {
                    if (sdSize <= 0) {
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 25));
                        secondaryBool = false;
                    }
                }
            }
        }
        String debugString = theme.getName() + StringDecoder.decodeString(new byte[]{}, 59) + primaryBool + StringDecoder.decodeString(new byte[]{}, 216) + secondaryBool;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 176), debugString);
        // Both checks must hold across every item, so a single failing item blocks dispatch for
        // the whole page.
        return primaryBool  && secondaryBool;
    }

    /**
     * Only page types 1, 2 and 5 are reported; other types are just logged. The arg map carries
     * the page name and id and is handed to the callback unchanged. Any Throwable raised while
     * preparing the report is caught and printed, so a bad page cannot stop dispatchReport.
     */
    public final void reportPage(PageInfo theme, String event) {
        try {
            int pageType = theme.getType();
            if (1 == pageType || 2 == pageType || 5 == pageType) {
                HashMap<String, Object> arg = new HashMap<String, Object>();
                arg.put(XorStringDecoder.decode(new byte[]{}, 59), theme.getName());
                arg.put(StringDecoder.decodeString(new byte[]{}, 128), theme.getPageId());
                PageCallback pageCallback = new PageCallback() {
                    @Override
                    public void onResult(int statusCode, String tagName, String fileName, HashMap<String, Object> arg) {
                        // statusCode here is the status field parsed from the response body, or
                        // 204 when reportAsync caught an exception. It is not the HTTP code.
                        String debugInfo = StringDecoder.decodeString(new byte[]{}, 139) + statusCode + StringDecoder.decodeString(new byte[]{}, 202) + fileName + XorStringDecoder.decode(new byte[]{}, 44) + arg;
                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 156),  debugInfo);
                        // Only a body status of 200 forwards the page's name and id as an
                        // analytics event through EventDispatcher, using the SDK's application
                        // context. The 204 error path never dispatches.
                        if (200 == statusCode) {
                            // EventDispatcher takes string values, so each arg value is converted
                            // with toString.
                            HashMap<String, String> map = toStringMap(arg);
                            EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(),StringDecoder.decodeString(new byte[]{}, 127), map);
                        }
                    }
                };
                // The page name is passed as both pageName and tagName, and event becomes the
                // report's fileName field through buildReportFor.
                reportAsync(event, theme.getName(), theme.getName(), arg, pageCallback);
            } else {
                String debugInfo = StringDecoder.decodeString(new byte[]{}, 205) +  theme.getName() + StringDecoder.decodeString(new byte[]{}, 75);
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 162), debugInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Short-circuit order matters: the count counter in checkCountThreshold only advances when the
     * version check passes. The probability roll, with its first-time record, only runs when the
     * count has been reached.
     */
    public final boolean checkFullTrigger(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        return checkAppVersion(pageInfoItem, secondaryEvent, params)
                && checkCountThreshold(pageInfoItem, secondaryEvent, params)
                && rollProbability(pageInfoItem, params);
    }

    /**
     * Same three checks in the same order as checkFullTrigger; used by handleTypeSix while
     * handleTypeSeven uses checkFullTrigger.
     */
    public final boolean checkTriggerOnly(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        return checkAppVersion(pageInfoItem, secondaryEvent, params)
                && checkCountThreshold(pageInfoItem, secondaryEvent, params)
                && rollProbability(pageInfoItem, params);
    }

    /**
     * Handles type-1 items by comparing accumulated usage seconds with the item's target. It
     * brings the counters up to date first, then picks the counter by period type: 1 total, 2
     * daily (only if the stored date is today), 3 weekly, 4 recent. Example: period 2, target 600,
     * dailySeconds 650 and a passing roll saves the item. It returns nothing, so processRule only
     * logs its work.
     */
    public final void handleTypeOne(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        int ruleType = pageInfoItem.getItemType();
        if (1 == ruleType) {
            // Must run before the comparisons so the second counters include time since the last
            // tick; on timer ticks this is how usage time advances.
            accumulateUsageTime();
            int durationLimit = pageInfoItem.getCountTarget();
            int durationScope = pageInfoItem.getPeriodType();
            String storageKey = pageInfoItem.getKey();
            String subKey = pageInfoItem.getMode();


            // Rolled before any threshold is checked, so the roll's side effect of recording a
            // first-evaluation time happens on every type-1 call, even when the time target is not
            // yet met.
            boolean shouldTrigger = rollProbability(pageInfoItem, params);
            String debugInfo = StringDecoder.decodeString(new byte[]{}, 139) + storageKey + XorStringDecoder.decode(new byte[]{}, 247) + subKey + StringDecoder.decodeString(new byte[]{}, 148) + durationScope + XorStringDecoder.decode(new byte[]{}, 74) + durationLimit;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 232), debugInfo);

            debugInfo = XorStringDecoder.decode(new byte[]{}, 232) + totalSeconds + XorStringDecoder.decode(new byte[]{}, 107) + dailySeconds + StringDecoder.decodeString(new byte[]{}, 207) + weeklySeconds + XorStringDecoder.decode(new byte[]{}, 50) + recentSeconds + XorStringDecoder.decode(new byte[]{}, 63) + shouldTrigger;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 131), debugInfo);

            boolean shouldBreak = false;
            // Each branch writes the item under its key, either to the cache or to the persistent
            // store; the mode string decides which. Only the first matching branch runs.
            if (1 == durationScope && totalSeconds >= durationLimit && shouldTrigger) {
                if (!XorStringDecoder.decode(new byte[]{}, 31).equals(subKey)) {
                    pageInfoItem.saveToStore(storageKey, pageInfoItem);
                } else {
                    pageInfoItem.saveToCache(storageKey, pageInfoItem);
                }
                shouldBreak = true;
            } else if (2 == durationScope && isDateToday() && dailySeconds >= durationLimit && shouldTrigger) {
                if (!XorStringDecoder.decode(new byte[]{}, 119).equals(subKey)) {
                    pageInfoItem.saveToStore(storageKey, pageInfoItem);
                } else {
                    pageInfoItem.saveToCache(storageKey, pageInfoItem);
                }
                shouldBreak = true;
            } else if (3 == durationScope && weeklySeconds >= durationLimit && shouldTrigger) {
                if (!XorStringDecoder.decode(new byte[]{}, 32).equals(subKey)) {
                    pageInfoItem.saveToStore(storageKey, pageInfoItem);
                } else {
                    pageInfoItem.saveToCache(storageKey, pageInfoItem);
                }
                shouldBreak = true;
            } else if (4 == durationScope && recentSeconds > durationLimit && shouldTrigger) {
                if (!StringDecoder.decodeString(new byte[]{}, 234).equals(subKey)) {
                    pageInfoItem.saveToStore(storageKey, pageInfoItem);
                } else {
                    pageInfoItem.saveToCache(storageKey, pageInfoItem);
                }
                shouldBreak = true;
            }
            debugInfo = XorStringDecoder.decode(new byte[]{}, 126) + shouldBreak;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 218), debugInfo);
        }
    }

    /**
     * Returns true for items that are not type 4, meaning nothing to do. For type 4 the item's
     * event name must equal the incoming event, ignoring case. Both the count check and the
     * parameter condition must then pass. It returns true after saving the item and false when the
     * name, count or condition fails.
     */
    public final boolean handleTypeFour(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        int itemType = pageInfoItem.getItemType();
        if (4 == itemType) {
            String selfEventName = pageInfoItem.getEventName();
            String storageKey = pageInfoItem.getKey();
            String pkg = pageInfoItem.getGroup();
            String debugInfo = "";
            String logTag = "";
            if (selfEventName.equalsIgnoreCase(secondaryEvent)) {
                // Both results are computed before they are combined. The persistent count in
                // isCountValid therefore advances, and the probability may be rolled, even when
                // matchesCondition then fails.
                boolean countResult = isCountValid(pageInfoItem, secondaryEvent, params);
                boolean paramsResult = matchesCondition(pageInfoItem, params);
                debugInfo = XorStringDecoder.decode(new byte[]{}, 124) + pkg + XorStringDecoder.decode(new byte[]{}, 70) + storageKey + StringDecoder.decodeString(new byte[]{}, 103) + selfEventName + StringDecoder.decodeString(new byte[]{}, 158) + countResult + StringDecoder.decodeString(new byte[]{}, 152) + paramsResult;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 194), debugInfo);
                if (countResult && paramsResult) {
                    String subKey = pageInfoItem.getMode();
                    // Mode comparison picks storage here with the cache as the matching case; the
                    // other handlers likewise test mode against their own fixed string.
                    if (XorStringDecoder.decode(new byte[]{}, 201).equals(subKey)) {
                        pageInfoItem.saveToCache(storageKey, pageInfoItem);
                    } else {
                        pageInfoItem.saveToStore(storageKey, pageInfoItem);
                    }
                    debugInfo = StringDecoder.decodeString(new byte[]{}, 133) + pkg + StringDecoder.decodeString(new byte[]{}, 163) + storageKey;
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 205),  debugInfo);
                    return true;
                } else {
                    debugInfo = XorStringDecoder.decode(new byte[]{}, 133) + pkg + XorStringDecoder.decode(new byte[]{}, 85) + storageKey + XorStringDecoder.decode(new byte[]{}, 46);
                    logTag = StringDecoder.decodeString(new byte[]{}, 160);
                }
            } else {
                debugInfo = XorStringDecoder.decode(new byte[]{}, 109) + selfEventName;
                logTag = StringDecoder.decodeString(new byte[]{}, 111);
            }
            Logger.logDebugWithTrace(logTag, debugInfo);
            return false;
        }
        return true;
    }

    /**
     * Handles type-2 items. Events that fail matchesPlatform or carry null params return true at
     * once, as do items of other types. A type-2 item continues only when its min value is
     * non-zero, its target value equals detectType's result and a specific count key is present in
     * params. The item's min value then serves as the goal type passed to checkGoal.
     */
    public final boolean handleTypeTwo(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        boolean platformValid = matchesPlatform(secondaryEvent, params);
        if (!platformValid || params == null) {
            return true;
        }
        int itemType = pageInfoItem.getItemType();
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        if (2 == itemType) {
            int triggerVal = pageInfoItem.getMinValue();
            // detectType lowercases a required parameter, so params must contain that key or a
            // NullPointerException escapes to processEvent.
            int metaVal = detectType(params);
            boolean countReached = params.containsKey(StringDecoder.decodeString(new byte[]{}, 64));
            String debugInfo = StringDecoder.decodeString(new byte[]{}, 249) + pkg + StringDecoder.decodeString(new byte[]{}, 98) + storageKey + StringDecoder.decodeString(new byte[]{}, 95) + triggerVal + StringDecoder.decodeString(new byte[]{}, 200) + metaVal + XorStringDecoder.decode(new byte[]{}, 168) + countReached;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 193), debugInfo);
            // Any of these three conditions means the event is not relevant to this item, and true
            // is returned without touching counters.
            if (0 == triggerVal || pageInfoItem.getTargetValue() != metaVal || !countReached) {
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 110));
                return true;
            } else {
                // checkGoal updates persistent counters on every call, even when it returns false.
                boolean needProcess = checkGoal(triggerVal, pageInfoItem, params);
                if (needProcess) {
                    String subKey = pageInfoItem.getMode();
                    // Uses canTrigger, which checks version and probability but not the count
                    // threshold; the goal check already did the counting.
                    boolean validateResult = canTrigger(pageInfoItem, secondaryEvent, params);
                    debugInfo = StringDecoder.decodeString(new byte[]{}, 141) + needProcess + XorStringDecoder.decode(new byte[]{}, 252) + pkg + StringDecoder.decodeString(new byte[]{}, 143) + storageKey + StringDecoder.decodeString(new byte[]{}, 91) + validateResult;
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 142), debugInfo);
                    if (validateResult) {
                        if (XorStringDecoder.decode(new byte[]{}, 183).equals(subKey)) {
                            pageInfoItem.saveToCache(storageKey, pageInfoItem);
                        } else {
                            pageInfoItem.saveToStore(storageKey, pageInfoItem);
                        }
                        debugInfo = XorStringDecoder.decode(new byte[]{}, 161) + pkg + StringDecoder.decodeString(new byte[]{}, 108) + storageKey;
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 45), debugInfo);
                        return true;
                    } else {
                        debugInfo = XorStringDecoder.decode(new byte[]{}, 22) + pkg + StringDecoder.decodeString(new byte[]{}, 68) + storageKey;
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 249), debugInfo);
                        return false;
                    }
                }
                // Here needProcess is false: the goal was not met, so the item reports false.
                return needProcess;
            }
        }
        return true;
    }

    /**
     * Handles type-6 items by adding the event's reported amount to a persistent per-item total
     * and comparing it with the item's threshold. Example: stored total 40000 plus 25000 gives
     * 65000, and a threshold of 60000 lets checkTriggerOnly run. Non-matching events, null params,
     * other item types or a missing key return true. It returns false when the total is short or
     * the trigger check fails.
     */
    public final boolean handleTypeSix(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        boolean platformValid = matchesPlatform(secondaryEvent, params);
        if (!platformValid || params == null) {
            return true;
        }
        int itemType = pageInfoItem.getItemType();
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        String debugInfo = "";
        if (6 == itemType && params.containsKey(StringDecoder.decodeString(new byte[]{}, 157))) {
            debugInfo = StringDecoder.decodeString(new byte[]{}, 52) + pkg + XorStringDecoder.decode(new byte[]{}, 5) + storageKey;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 246), debugInfo);
            // Integer.parseInt throws on a missing or non-numeric value, and nothing between here
            // and processEvent catches it.
            int usageMs = Integer.parseInt(params.get(XorStringDecoder.decode(new byte[]{}, 142)));
            // The running total persists across sessions and is never reset in this class, so it
            // keeps growing after the threshold is reached and later events pass the comparison at
            // once.
            int storedMs = addCounter(XorStringDecoder.decode(new byte[]{}, 54) + pageInfoItem.getKey(), usageMs, 0);
            int timeLimit = pageInfoItem.getThreshold();
            debugInfo = XorStringDecoder.decode(new byte[]{}, 81) + storedMs + StringDecoder.decodeString(new byte[]{}, 160) + timeLimit;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 130), debugInfo);
            if (storedMs >= timeLimit) {
                String subKey = pageInfoItem.getMode();
                boolean shouldProcess = checkTriggerOnly(pageInfoItem, secondaryEvent, params);
                debugInfo = XorStringDecoder.decode(new byte[]{}, 160) + pkg + XorStringDecoder.decode(new byte[]{}, 16) + storageKey + XorStringDecoder.decode(new byte[]{}, 46) + subKey + StringDecoder.decodeString(new byte[]{}, 186) + shouldProcess;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 243), debugInfo);
                if (shouldProcess) {
                    if (StringDecoder.decodeString(new byte[]{}, 147).equals(subKey)) {
                        pageInfoItem.saveToCache(storageKey, pageInfoItem);
                    } else {
                        pageInfoItem.saveToStore(storageKey, pageInfoItem);
                    }
                    debugInfo = XorStringDecoder.decode(new byte[]{}, 193) + pkg + XorStringDecoder.decode(new byte[]{}, 39) + storageKey;
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 163), debugInfo);
                    return true;
                } else {
                    debugInfo = StringDecoder.decodeString(new byte[]{}, 70) + pkg + XorStringDecoder.decode(new byte[]{}, 174) + storageKey;
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 17), debugInfo);
                    return false;
                }
            } else {
                debugInfo = StringDecoder.decodeString(new byte[]{}, 65) + pkg + StringDecoder.decodeString(new byte[]{}, 242) + storageKey;
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 255),  debugInfo);
            }
        } else {
            debugInfo = XorStringDecoder.decode(new byte[]{}, 70) + pkg + StringDecoder.decodeString(new byte[]{}, 244) + storageKey;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 21), debugInfo);
            return true;
        }
        // Reached only when the total is below the threshold.
        return false;
    }

    /**
     * Handles type-3 items: a target value of 0 accepts any event type, otherwise the target must
     * equal detectType's result. It then requires version, count and probability via
     * canTriggerWithCount. It returns true for non-applicable events and after saving, and false
     * on a type mismatch or a failed check.
     */
    public final boolean handleTypeThree(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        boolean platformValid = matchesPlatform(secondaryEvent, params);
        if (!platformValid || params == null) {
            return true;
        }
        int itemType = pageInfoItem.getItemType();
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        int itemSubType = pageInfoItem.getTargetValue();
        // Computed before the item type is tested, so every item gets this classification when the
        // event passes matchesPlatform, and a missing type parameter throws even for items of
        // other types.
        int paramType = detectType(params);

        if (3 == itemType) {
            if (0 == itemSubType || itemSubType == paramType) {
                String subKey = pageInfoItem.getMode();
                boolean needProcess = canTriggerWithCount(pageInfoItem, secondaryEvent, params);
                String debugInfo = XorStringDecoder.decode(new byte[]{}, 198) + pkg + XorStringDecoder.decode(new byte[]{}, 164) + storageKey + XorStringDecoder.decode(new byte[]{}, 122) + itemType + XorStringDecoder.decode(new byte[]{}, 67) + paramType + StringDecoder.decodeString(new byte[]{}, 216) + itemSubType + StringDecoder.decodeString(new byte[]{}, 231) + needProcess;
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 133), debugInfo);
                if (needProcess) {
                    if (XorStringDecoder.decode(new byte[]{}, 48).equals(subKey)) {
                        pageInfoItem.saveToCache(storageKey, pageInfoItem);
                    } else {
                        pageInfoItem.saveToStore(storageKey, pageInfoItem);
                    }
                    debugInfo = XorStringDecoder.decode(new byte[]{}, 221) + pkg + XorStringDecoder.decode(new byte[]{}, 76) + storageKey;
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 182), debugInfo);
                    return true;
                } else {
                    debugInfo = XorStringDecoder.decode(new byte[]{}, 177) + pkg + XorStringDecoder.decode(new byte[]{}, 207) + storageKey;
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 234), debugInfo);
                }
            } else {
                String debugInfo = StringDecoder.decodeString(new byte[]{}, 53) + pkg + StringDecoder.decodeString(new byte[]{}, 1) + storageKey;
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 220), debugInfo);
            }
        } else {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 235));
            return true;
        }
        return false;
    }

    /**
     * Handles type-5 items by classifying the event name with fixed substrings into a match type
     * and stripping a fixed substring to get a value. The item fires only when that match type
     * equals its sub type and the value equals its value key, ignoring case. Returns true for
     * other item types, for events that leave no value, and after saving; false on a mismatch or
     * failed check.
     */
    public final boolean handleTypeFive(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        int ruleType = pageInfoItem.getItemType();
        String storageKey = pageInfoItem.getKey();
        String debugInfo = "";
        String logTag = "";
        if (5 == ruleType) {
            String resultString = "";
            // Default 4 remains when the first or last branch applies but the item's sub type is
            // not 2 or 3 respectively; the comparison with subType then fails unless subType is 4.
            int matchType = 4;
            if (secondaryEvent.contains(XorStringDecoder.decode(new byte[]{}, 60))) {
                if (2 == pageInfoItem.getSubType()) {
                    matchType = 2;
                }
                resultString = secondaryEvent.replace(StringDecoder.decodeString(new byte[]{}, 246), "");
            } else if (!secondaryEvent.contains(StringDecoder.decodeString(new byte[]{}, 134))) {
                if (secondaryEvent.contains(XorStringDecoder.decode(new byte[]{}, 22))) {
                   matchType = 1;
                    resultString = secondaryEvent.replace(XorStringDecoder.decode(new byte[]{}, 8), "");
                } else {
                    // Match type 0 leaves resultString empty, so such events end in the
                    // empty-value branch below and return true.
                    matchType = 0;
                }
            } else {
                if (3 == pageInfoItem.getSubType()) {
                    matchType = 3;
                }
                resultString = secondaryEvent.replace(XorStringDecoder.decode(new byte[]{}, 146), "");
            }
            if (!TextUtils.isEmpty(resultString)) {
                String pkg = pageInfoItem.getGroup();
                int subType = pageInfoItem.getSubType();
                String valueKey = pageInfoItem.getValueKey();
                debugInfo = XorStringDecoder.decode(new byte[]{}, 38) + resultString + StringDecoder.decodeString(new byte[]{}, 241) + valueKey + XorStringDecoder.decode(new byte[]{}, 160) + matchType + XorStringDecoder.decode(new byte[]{}, 99) + subType;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 138), debugInfo);

                // Example: stripping yields "abc", the item has sub type 1 and value key "ABC",
                // and the event took the type-1 branch, so the match succeeds.
                if (matchType == subType && resultString.equalsIgnoreCase(valueKey)) {
                    String subKey = pageInfoItem.getMode();
                    boolean needProcess = handleTypeFive_check(pageInfoItem, secondaryEvent, params);
                    debugInfo = StringDecoder.decodeString(new byte[]{}, 91) + needProcess;
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 248), debugInfo);
                    if (needProcess) {
                        if (XorStringDecoder.decode(new byte[]{}, 99).equals(subKey)) {
                            pageInfoItem.saveToCache(storageKey, pageInfoItem);
                        } else {
                            pageInfoItem.saveToStore(storageKey, pageInfoItem);
                        }
                        debugInfo = StringDecoder.decodeString(new byte[]{}, 19) + pkg + XorStringDecoder.decode(new byte[]{}, 94) + storageKey + StringDecoder.decodeString(new byte[]{}, 137) + subKey;
                        logTag = XorStringDecoder.decode(new byte[]{}, 88);
                    } else {
                        debugInfo = XorStringDecoder.decode(new byte[]{}, 171) + pkg + StringDecoder.decodeString(new byte[]{}, 201) + storageKey;
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 200), debugInfo);
                        return false;
                    }
                } else {
                    // Mismatch returns false without logging, unlike the other failure paths.
                    return false;
                }
            } else {
                debugInfo = XorStringDecoder.decode(new byte[]{}, 84) + storageKey + StringDecoder.decodeString(new byte[]{}, 183);
                logTag = StringDecoder.decodeString(new byte[]{}, 89);
            }
        } else {
            debugInfo = XorStringDecoder.decode(new byte[]{}, 1) + storageKey + XorStringDecoder.decode(new byte[]{}, 14);
            logTag =  StringDecoder.decodeString(new byte[]{}, 204);

        }
        // Shared exit: for non-type-5 items, an empty value and successful saves, the log tag and
        // text were chosen above.
        Logger.logDebugWithTrace(logTag, debugInfo);
        return true;
    }

    /**
     * Count and probability only, no version check; the count counter advances on every call and
     * the roll only follows a reached count.
     */
    public final boolean isCountValid(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<String, String> params) {
        return checkCountThreshold(pageInfoItem, secondaryEvent, params) && rollProbability(pageInfoItem, params);
    }

    /**
     * All three checks in the same order as checkFullTrigger.
     */
    public final boolean canTriggerWithCount(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<
            String, String> params) {
        return checkAppVersion(pageInfoItem, secondaryEvent, params)
                && checkCountThreshold(pageInfoItem, secondaryEvent, params)
                && rollProbability(pageInfoItem, params);
    }

    /**
     * Version and probability only; leaves out checkCountThreshold, so calling it never advances
     * the persistent count.
     */
    public final boolean canTrigger(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<
            String, String> params) {
        return checkAppVersion(pageInfoItem, secondaryEvent, params) && rollProbability(pageInfoItem, params);
    }

    /**
     * Same pair of checks as isCountValid.
     */
    public final boolean handleTypeFive_check(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<
            String, String> params) {
        return checkCountThreshold(pageInfoItem, secondaryEvent, params) && rollProbability(pageInfoItem, params);
    }

    // Evaluates the goal of a type-two item; goalType selects how the reported value is compared to the item's limits.
    public final boolean checkGoal(int goalType, PageInfoItem pageInfoItem, HashMap<String, String> params) {
        // The reported value must be present and numeric; otherwise parseInt throws and the
        // exception escapes through processEvent.
        int value = Integer.parseInt(params.get(StringDecoder.decodeString(new byte[]{}, 103)));
        // A per-group event count advanced on every call whatever the goal type, though only goal
        // type 3 reads it.
        int groupCount = incrementCount(XorStringDecoder.decode(new byte[]{}, 198) + pageInfoItem.getGroup(), 0);
        // Goal type 1 needs consecutive qualifying values. With a count target of 3 and threshold
        // 5, three values of 10 reach counts 1, 2, 3 and pass on the third. A value of 2 in
        // between stores -1, so four more qualifying values are needed.
        if (goalType != 1) {
            if (goalType != 2) {
                if (goalType != 3) {
                    // Goal type 4 passes once the running sum of reported values reaches the
                    // threshold. The sum is kept per min value and key, and goal types outside 1
                    // to 4 always return false.
                    if (goalType == 4 && addCounter(XorStringDecoder.decode(new byte[]{}, 255) + pageInfoItem.getMinValue()
                            + pageInfoItem.getKey(), value, 0) >= pageInfoItem.getThreshold()) {
                        return true;
                    }
                } else if (groupCount <= pageInfoItem.getCountTarget() && addCounter(XorStringDecoder.decode(new byte[]{}, 63) + pageInfoItem.getMinValue() + pageInfoItem.getKey(),
                        value, 0) * 1.0F / pageInfoItem.getCountTarget() >= pageInfoItem.getThreshold()) {
                    return true;
                }
            } else {
                // Goal type 2 counts qualifying values without resetting on a miss, and
                // short-circuiting means the counter only advances when the value reaches the
                // threshold.
                String persistKey = StringDecoder.decodeString(new byte[]{}, 106) + pageInfoItem.getGroup() + pageInfoItem.getKey();
                if (value >= pageInfoItem.getThreshold() && incrementCount(persistKey, 0) >= pageInfoItem.getCountTarget()) {
                    return true;
                }
            }
        } else {
            String persistKey = XorStringDecoder.decode(new byte[]{}, 29) + pageInfoItem.getGroup() + pageInfoItem.getKey();
            if (value >= pageInfoItem.getThreshold()) {
                if (incrementCount(persistKey, 0) >= pageInfoItem.getCountTarget()) {
                    return true;
                }
            } else {
                putCount(persistKey, -1);
            }
        }
        return false;
    }

    /**
     * Adds the whole seconds since the last tick to the counters and persists the total, daily and
     * recent values. It does nothing until initSession has set lastTickSeconds. Example: last tick
     * 1000, now 1030 adds 30 to weekly and total, and to daily and recent only if their conditions
     * hold.
     */
    public final void accumulateUsageTime() {
        if (lastTickSeconds > 0) {
            long delta = System.currentTimeMillis() / 1000 - lastTickSeconds;
            // A zero or negative gap, as when the clock moves back, adds nothing, but the tick
            // below still moves forward, so that span is dropped rather than counted later.
            if (delta > 0) {
                weeklySeconds = weeklySeconds + delta;
                totalSeconds = totalSeconds + delta;
                MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 17), totalSeconds);
                if (isDateToday()) {
                    dailySeconds = dailySeconds + delta;
                    MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 87), dailySeconds);
                }
                if (isActiveWithinDay()) {
                    recentSeconds = recentSeconds + delta;
                    MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 144), recentSeconds);
                }
            }
            lastTickSeconds = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Read-modify-write with no lock, so two threads updating the same key can lose an increment;
     * returns the stored new value. def only applies when the key is absent.
     */
    public final long addLongCounter(String key, int delta, int def) {
        long val = MmkvStore.getLong(key, def);
        val = val + delta;
        MmkvStore.putLong(key, val);
        return val;
    }

    /**
     * Same as addLongCounter with int storage; a sum beyond Integer.MAX_VALUE wraps to a negative
     * value by Java int arithmetic.
     */
    public final int addCounter(String key, int delta, int def) {

        int val = MmkvStore.getInt(key, def);
        val = val + delta;
        MmkvStore.putInt(key, val);
        return val;
    }

    /**
     * Returns the value after incrementing, so the first call on a missing key with def 0 returns
     * 1, which the threshold checks rely on.
     */
    public final int incrementCount(String key, int def) {
        int val = MmkvStore.getInt(key, def);
        val = val + 1;
        MmkvStore.putInt(key, val);
        return val;
    }

    public final void putCount(String key, int val) {
        MmkvStore.putInt(key, val);
    }

    /**
     * Stores the current time in milliseconds once per key, and only for trigger types 5 and 6,
     * the only ones rollProbability tests against a 24-hour window. The window therefore starts at
     * an item's first evaluation.
     */
    public final void recordFirstTime(String key, int triggerType) {
        if (5 == triggerType || 6 == triggerType) {
            long firstTime = MmkvStore.getLong(key, 0);
            // A stored 0 counts as never recorded, so the first evaluation writes the time and
            // later ones leave it unchanged.
            if (0 == firstTime) {
                MmkvStore.putLong(key, System.currentTimeMillis());
            }
        }
    }

    /**
     * Adds an event's numeric value to a persistent long total, but only for one specific event
     * name. Null params do nothing and an empty value is only logged. A non-numeric value makes
     * parseInt throw out of processEvent.
     */
    public final void recordValue(String secondaryEvent, HashMap<String, String> params) {
        if (secondaryEvent.equals(StringDecoder.decodeString(new byte[]{}, 147))) {
            if (null != params) {
                String value = params.get(XorStringDecoder.decode(new byte[]{}, 65));
                if (!TextUtils.isEmpty(value)) {
                    int usedInt = Integer.parseInt(value);
                    long videoDuration = addLongCounter(StringDecoder.decodeString(new byte[]{}, 171), usedInt, 0);
                    String debugInfo = StringDecoder.decodeString(new byte[]{}, 129) + videoDuration;
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 59), debugInfo);
                } else {
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 232), StringDecoder.decodeString(new byte[]{}, 176));
                }
            }
        }
    }

    /**
     * A count target of 0 disables the check. Otherwise each call increments a persistent counter
     * per group and key and passes once it reaches the target. Example: target 3 fails on calls 1
     * and 2 and passes from call 3 on, since this method never resets the counter.
     */
    public final boolean checkCountThreshold(PageInfoItem pageInfoItem, String
            secondaryEvent, HashMap<String, String> params) {
        int suspendMinutes = pageInfoItem.getCountTarget();
        if (0 == suspendMinutes) {
            return true;
        }
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        String persistKey = pkg + storageKey;
        int newCount = incrementCount(StringDecoder.decodeString(new byte[]{}, 60) + persistKey, 0);
        String debugInfo = XorStringDecoder.decode(new byte[]{}, 134) + secondaryEvent + StringDecoder.decodeString(new byte[]{}, 207) + storageKey + StringDecoder.decodeString(new byte[]{}, 30) + newCount + XorStringDecoder.decode(new byte[]{}, 123) + suspendMinutes;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 0), debugInfo);
        if (newCount >= suspendMinutes) {
            return true;
        }
        debugInfo = StringDecoder.decodeString(new byte[]{}, 226) + secondaryEvent + XorStringDecoder.decode(new byte[]{}, 194) + storageKey + StringDecoder.decodeString(new byte[]{}, 147) + newCount + StringDecoder.decodeString(new byte[]{}, 8) + suspendMinutes;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 140),debugInfo);
        return false;
    }

    /**
     * Clamps the probability to 1 through 100, with 0 or less meaning 100, and draws a value in
     * [0, 100). The roll passes when the draw is at most the probability, so 100 always passes and
     * 30 fails on 42.7. The trigger type then adds conditions: 1 today and unfired, 2 unfired, 3
     * today, 4 none, 5 within a day and unfired, 6 within a day. Any other type returns false.
     */
    public boolean rollProbability(PageInfoItem pageInfoItem, HashMap<
            String, String> params) {
        int targetProb = pageInfoItem.getProbability();
        if (0 >= targetProb) {
            targetProb = 100;
        } else if (100 <= targetProb) {
            targetProb = 100;
        }
        double randomVal = Math.random() * 100;
        int durationScope = pageInfoItem.getTriggerType();
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        String persistKey = XorStringDecoder.decode(new byte[]{}, 170) + pkg + storageKey;
        // Runs before the window check so a type-5 or type-6 item's first evaluation starts its
        // 24-hour window at once and passes that test.
        recordFirstTime(persistKey, durationScope);
        String countKey = StringDecoder.decodeString(new byte[]{}, 177) + pkg + storageKey;
        // A non-zero stored count acts as a once-only guard: it blocks trigger types 1, 2 and 5
        // whatever the roll.
        int storedCount = MmkvStore.getInt(countKey, 0);
        boolean foregroundToday = isDateToday();
        boolean activeInDay = isActiveWithinDay_key(persistKey);
        String debugInfo = StringDecoder.decodeString(new byte[]{}, 126) + storageKey + XorStringDecoder.decode(new byte[]{}, 60) + targetProb + StringDecoder.decodeString(new byte[]{}, 68) + randomVal + StringDecoder.decodeString(new byte[]{}, 106) + durationScope + StringDecoder.decodeString(new byte[]{}, 205) + storedCount + StringDecoder.decodeString(new byte[]{}, 143) + foregroundToday + XorStringDecoder.decode(new byte[]{}, 249) + activeInDay;
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 42),debugInfo);
        boolean result = 1 == durationScope && randomVal <= targetProb && foregroundToday && storedCount == 0 ||
                2 == durationScope && randomVal <= targetProb && storedCount == 0 ||
                3 == durationScope && randomVal <= targetProb && foregroundToday ||
                4 == durationScope && randomVal <= targetProb ||
                5 == durationScope && randomVal <= targetProb && activeInDay && storedCount == 0 ||
                6 == durationScope && randomVal <= targetProb && activeInDay;
        debugInfo = XorStringDecoder.decode(new byte[]{}, 226) + storageKey + XorStringDecoder.decode(new byte[]{}, 69) + result;
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 93), debugInfo);
        return result;
    }

    /**
     * Maps a lowercased type parameter to a code by testing fixed substrings in a set order, where
     * the first hit wins. It returns 2, 3, 4, 1, 5 or 6, or -1 when none match. The order matters
     * because a string holding several markers takes the earliest code, and code 1 also requires
     * that one marker is absent. A missing parameter throws a NullPointerException.
     */
    public final int detectType(HashMap<String, String> params) {
        String eventType = params.get(XorStringDecoder.decode(new byte[]{}, 238));
        eventType = eventType.toLowerCase();
        int param = -1;
        if (eventType.contains(StringDecoder.decodeString(new byte[]{}, 138))) {
            param = 2;
        } else if (eventType.contains(StringDecoder.decodeString(new byte[]{}, 17))) {
            param = 3;
        } else if (eventType.contains(XorStringDecoder.decode(new byte[]{}, 43))) {
            param = 4;
        } else if (eventType.contains(XorStringDecoder.decode(new byte[]{}, 78)) && !eventType.contains(StringDecoder.decodeString(new byte[]{}, 215))) {
            param = 1;
        } else if (eventType.contains(StringDecoder.decodeString(new byte[]{}, 89)) || eventType.contains(XorStringDecoder.decode(new byte[]{}, 13))) {
            param = 5;
        } else if (eventType.contains(XorStringDecoder.decode(new byte[]{}, 87)) || eventType.contains(XorStringDecoder.decode(new byte[]{}, 69))) {
            param = 6;
        }
        if (param == -1) {
            String debugInfo = StringDecoder.decodeString(new byte[]{}, 47) + eventType;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 155), debugInfo);
        }
        return param;
    }

    /**
     * Passes only when params carry a non-empty type parameter and the event name equals the one
     * expected for that type. Types containing either of two markers expect one fixed event name,
     * all others another. Null params or an empty type return false, and the type handlers then
     * treat the event as not applicable.
     */
    public final boolean matchesPlatform(String secondaryEvent, HashMap<String, String> params) {
        if (null != params) {
            String eventType = params.get(StringDecoder.decodeString(new byte[]{}, 253));
            if (!TextUtils.isEmpty(eventType)) {
                if (eventType.contains(StringDecoder.decodeString(new byte[]{}, 141)) || eventType.contains(StringDecoder.decodeString(new byte[]{}, 109))) {
                    if (secondaryEvent.equals(StringDecoder.decodeString(new byte[]{}, 174))) {
                        return true;
                    }
                } else if (secondaryEvent.equals(XorStringDecoder.decode(new byte[]{}, 138))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addCallback(PairListener callback) {
        // The list is created at its declaration, so this check only matters if the field is
        // replaced with null elsewhere.
        if (null != callbacks) {
            callbacks.add(callback);
        }
    }

    public void addListener(ValueListener listener) {
        if (null != listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Copies each value as its toString form into a new map. A null input yields an empty map,
     * while a null value throws a NullPointerException.
     */
    public HashMap<String, String> toStringMap(HashMap<String, Object> objectMap) {
        HashMap<String, String> newMap = new HashMap<String, String>();
        if (null != objectMap) {
            Set<Map.Entry<String, Object>> sets = objectMap.entrySet();
            for (Map.Entry<String, Object> entry : sets) {
                newMap.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return newMap;
    }

    /**
     * Main entry for an event under a page-manager key. It returns early when no PageManager is
     * found, it is not loaded, or the event is in a fixed ignore set. Otherwise it records the
     * value, starts the timer and runs every item of every page through processRule. It then calls
     * dispatchReport for each page that checkPlanItems accepts. Timer ticks call it on the timer's
     * thread with null params.
     */
    public void processEvent(String key, String secondaryEvent, HashMap<String, String> params) {
        PageManager pageManager = PageManager.find(key);
        if (null == pageManager) {
            return;
        }
        if (!pageManager.loaded) {
            return;
        }
        // Three names are matched exactly and two as substrings, so any event containing either
        // substring is ignored as well.
        if (secondaryEvent.equals(XorStringDecoder.decode(new byte[]{}, 27)) ||
                secondaryEvent.equals(StringDecoder.decodeString(new byte[]{}, 49)) ||
                secondaryEvent.equals(XorStringDecoder.decode(new byte[]{}, 31)) ||
                secondaryEvent.contains(XorStringDecoder.decode(new byte[]{}, 168)) ||
                secondaryEvent.contains(StringDecoder.decodeString(new byte[]{}, 220)) ||
                secondaryEvent.equals(XorStringDecoder.decode(new byte[]{}, 107))) {
            return;
        }
        // Runs before the page check, so the tracked value is accumulated even when the manager
        // has no pages.
        recordValue(secondaryEvent, params);
        CopyOnWriteArrayList<PageInfo> pages = pageManager.pages;
        if (null == pages || 0 >= pages.size()) {
            return;
        }
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 142));
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 50));
        String debugInfo = key + XorStringDecoder.decode(new byte[]{}, 85) + secondaryEvent + StringDecoder.decodeString(new byte[]{}, 139);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 250), debugInfo);
        // The first key that reaches this point is the one the timer keeps resubmitting; later
        // keys do not change it.
        startTimer(key);

        for (PageInfo theme : pages) {

            List<PageInfoItem> items = theme.getItems();
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 33), StringDecoder.decodeString(new byte[]{}, 108));
            debugInfo = key + XorStringDecoder.decode(new byte[]{}, 69) + theme.getName();
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 123), debugInfo);
            for (PageInfoItem item : items) {
                processRule(secondaryEvent, params, item);
            }
            // Checked once per page per event after all its items ran, so a page can be dispatched
            // on the same event that completed it.
            if (checkPlanItems(theme)) {
                dispatchReport(key, false, theme);
            }
        }
    }

    /**
     * Runs the item through every type handler in a fixed order: three, two, six, seven, five,
     * four, then one. Each handler returns true for items of other types, so the one matching the
     * item's type does the work. The results are only logged and do not change control flow.
     */
    public void processRule(String secondaryEvent, HashMap<String, String> params, PageInfoItem pageInfoItem) {
        boolean typeThree = handleTypeThree(pageInfoItem, secondaryEvent, params);
        boolean typeTwo = handleTypeTwo(pageInfoItem, secondaryEvent, params);
        boolean typeSix = handleTypeSix(pageInfoItem, secondaryEvent, params);
        boolean typeSeven = handleTypeSeven(pageInfoItem, secondaryEvent, params);
        boolean typeFive = handleTypeFive(pageInfoItem, secondaryEvent, params);
        boolean typeFour = handleTypeFour(pageInfoItem, secondaryEvent, params);
        handleTypeOne(pageInfoItem, secondaryEvent, params);
        String debugInfo = XorStringDecoder.decode(new byte[]{}, 216) + typeThree + StringDecoder.decodeString(new byte[]{}, 61) + typeTwo
                + StringDecoder.decodeString(new byte[]{}, 237) + typeSix
                + XorStringDecoder.decode(new byte[]{}, 199) + typeFive
                + XorStringDecoder.decode(new byte[]{}, 188) + typeFour
                + XorStringDecoder.decode(new byte[]{}, 9) + typeSeven;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 207), debugInfo);
    }

    /**
     * Sends out a completed page. A non-zero EventManager active flag suppresses everything, and
     * isValid true only notifies listeners. Otherwise it notifies callbacks with the page name and
     * reports the page with key as the event. It then resets every secondary item and dependency
     * so the page must be met again. processEvent always passes false.
     */
    public void dispatchReport(String key, boolean isValid, PageInfo pageInfo) {
        int enableState = EventManager.getInstance().getActiveFlag();
        if (0 != enableState) {
            String debugInfo = key + StringDecoder.decodeString(new byte[]{}, 167) + enableState + XorStringDecoder.decode(new byte[]{}, 202);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 174), debugInfo);
            return;
        }
        if (isValid) {
            String debugInfo = key + XorStringDecoder.decode(new byte[]{}, 49) + isValid;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 116),  debugInfo);
            notifyListeners(key);
            return;
        }

        if (null == pageInfo) {
            return;
        }


        List<PageInfoItem> items = pageInfo.getItems();
        notifyCallbacks(key, pageInfo.getName());
        reportPage(pageInfo, key);
        for (PageInfoItem item : items) {
            String theme, event;
            ConcurrentHashMap<String, PageInfoItem> secondaryItems = item.getSecondaryItems();
            // For each collected secondary entry: a per-key flag is set when its group equals a
            // fixed value, a stored count is zeroed and the item clears that entry. Trigger types
            // 1, 2 and 5 also get a stored 1, the same once-only types rollProbability guards.
            if (null != secondaryItems && 0 < secondaryItems.size()) {
                for (String eKey : secondaryItems.keySet()) {
                    PageInfoItem secondaryEventItem = secondaryItems.get(eKey);
                    theme = secondaryEventItem.getGroup();
                    event = secondaryEventItem.getKey();
                    if (StringDecoder.decodeString(new byte[]{}, 88).equals(theme)) {
                        MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 89) + key, true);
                    }
                    String persistKey = XorStringDecoder.decode(new byte[]{}, 116) + theme + event;
                    putCount(persistKey, 0);
                    item.resetEvent(eKey);
                    persistKey = StringDecoder.decodeString(new byte[]{}, 124) + theme + event;
                    if (1 == item.getTriggerType() || 2 == item.getTriggerType() || 5 == item.getTriggerType()) {
                        MmkvStore.putInt(persistKey, 1);
                    }
                }
            }
            ConcurrentHashMap<String, PageInfoItem> secondaryDeps = item.getSecondaryDeps();
            // Same reset as above for secondary dependencies, using the item's resetEventKey and
            // different store prefixes.
            if (null != secondaryDeps && 0 < secondaryDeps.size()) {
                for (String eKey : secondaryDeps.keySet()) {
                    PageInfoItem tertiaryEventItem = secondaryDeps.get(eKey);
                    theme = tertiaryEventItem.getGroup();
                    event = tertiaryEventItem.getKey();
                    if (StringDecoder.decodeString(new byte[]{}, 255).equals(theme)) {
                        MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 139) + key, true);
                    }

                    String persistKey = XorStringDecoder.decode(new byte[]{}, 144) + theme + event;
                    putCount(persistKey, 0);
                    item.resetEventKey(eKey);
                    persistKey = XorStringDecoder.decode(new byte[]{}, 234) + theme + event;
                    if (1 == item.getTriggerType() || 2 == item.getTriggerType() || 5 == item.getTriggerType()) {
                        MmkvStore.putInt(persistKey, 1);
                    }
                }
            }
        }
    }

    /**
     * Passes unless both versions are present and the item's version differs from one fixed value,
     * in which case they must match exactly as strings. For example, "1.2" and "1.2.0" do not
     * match. params must be non-null and the item's version non-null, or a NullPointerException is
     * thrown.
     */
    public final boolean checkAppVersion(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<
            String, String> params) {
        String storageKey = pageInfoItem.getKey();
        String eParamVersion = params.get(XorStringDecoder.decode(new byte[]{}, 82));
        String tParamVersion = pageInfoItem.getVersion();
        if (!TextUtils.isEmpty(eParamVersion) && !tParamVersion.equals(XorStringDecoder.decode(new byte[]{}, 33))) {
            if (!TextUtils.isEmpty(tParamVersion)) {
                String debugInfo = XorStringDecoder.decode(new byte[]{}, 134) + secondaryEvent + XorStringDecoder.decode(new byte[]{}, 35) + storageKey + StringDecoder.decodeString(new byte[]{}, 11) + tParamVersion + StringDecoder.decodeString(new byte[]{}, 254) + eParamVersion;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 124), debugInfo);
                if (eParamVersion.equals(tParamVersion)) {
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 72));
                    return true;
                } else {
                    debugInfo = XorStringDecoder.decode(new byte[]{}, 249) + storageKey;
                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 19), debugInfo);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Acts only on one fixed activation event with non-null params and only for type-7 items;
     * everything else returns true. A type-7 item must pass all three checkFullTrigger checks,
     * after which it is saved and true is returned; otherwise false.
     */
    public final boolean handleTypeSeven(PageInfoItem pageInfoItem, String secondaryEvent, HashMap<
            String, String> params) {
        String activationEvent = StringDecoder.decodeString(new byte[]{}, 254);
        if (!secondaryEvent.equals(activationEvent) || null == params) {
            return true;
        }
        int itemType = pageInfoItem.getItemType();
        String storageKey = pageInfoItem.getKey();
        String pkg = pageInfoItem.getGroup();
        boolean shouldActivate = false;
        if (7 == pageInfoItem.getItemType()) {
            String subType = pageInfoItem.getMode();
            shouldActivate = checkFullTrigger(pageInfoItem, secondaryEvent, params);
            String debugInfo = StringDecoder.decodeString(new byte[]{}, 78) + pkg + StringDecoder.decodeString(new byte[]{}, 38) + itemType + StringDecoder.decodeString(new byte[]{}, 110) + storageKey + StringDecoder.decodeString(new byte[]{}, 76) + shouldActivate;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 157),  debugInfo);
            if (shouldActivate) {
                if (XorStringDecoder.decode(new byte[]{}, 73).equals(subType)) {
                    pageInfoItem.saveToCache(storageKey, pageInfoItem);
                } else {
                    pageInfoItem.saveToStore(storageKey, pageInfoItem);
                }
                debugInfo = XorStringDecoder.decode(new byte[]{}, 235) + pkg + XorStringDecoder.decode(new byte[]{}, 58) + storageKey;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 129),  debugInfo);
                return true;
            } else {
                debugInfo = XorStringDecoder.decode(new byte[]{}, 134) + pkg + XorStringDecoder.decode(new byte[]{}, 163) + storageKey;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 16), debugInfo);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the item has no parameter rule. Otherwise the rule names an event
     * parameter, an operator and a number, and the parsed parameter is compared by equal,
     * greater-than or less-than. Example: rule value 5 with greater-than and parameter 7 gives
     * true. A missing parameter or unknown operator gives false, and parse or null errors are
     * caught and also give false.
     */
    public final boolean matchesCondition(PageInfoItem pageInfoItem, HashMap<String, String> params) {
        String debugInfo = "";
        try {
            HashMap<String, String> valueMap = pageInfoItem.getParams();
            if (null != valueMap && valueMap.size() > 0) {
                debugInfo = XorStringDecoder.decode(new byte[]{}, 68) + valueMap;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 79),  debugInfo);
                String paramKey = valueMap.get(XorStringDecoder.decode(new byte[]{}, 20));
                if (params.containsKey(paramKey)) {
                    int paramV = Integer.parseInt(params.get(paramKey));
                    String ruleKey = valueMap.get(XorStringDecoder.decode(new byte[]{}, 235));
                    int ruleV = Integer.parseInt(valueMap.get(StringDecoder.decodeString(new byte[]{}, 226)));
                    if (StringDecoder.decodeString(new byte[]{}, 213).equals(ruleKey)) {
                        return paramV == ruleV;
                    } else if (XorStringDecoder.decode(new byte[]{}, 183).equals(ruleKey)) {
                        return paramV > ruleV;
                    } else if (StringDecoder.decodeString(new byte[]{}, 238).equals(ruleKey)) {
                        return paramV < ruleV;
                    }
                } else {
                    return false;
                }

            } else {
                debugInfo = XorStringDecoder.decode(new byte[]{}, 215) + valueMap;
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 220),  debugInfo);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            debugInfo = XorStringDecoder.decode(new byte[]{}, 57) + e;
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 103),  debugInfo);
        }
        return false;
    }



    /**
     * Prepares usage tracking: stores a date if none is stored, sets lastTickSeconds so
     * accumulateUsageTime starts counting, and loads the total, daily and recent counters. The
     * recent counter is zeroed and stored once its day window has passed. Must run before
     * processEvent for usage time to accumulate; weeklySeconds is not loaded.
     */
    public void initSession(String secondaryEvent) {
        String today = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 124), "");
        if (TextUtils.isEmpty(today)) {
            today = currentDate();
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 159), today);
        }
        lastTickSeconds = System.currentTimeMillis() / 1000;

        totalSeconds = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 221), 0);
        dailySeconds = MmkvStore.getLong(XorStringDecoder.decode(new byte[]{}, 204), 0);
        recentSeconds = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 1), 0);

        if (!isActiveWithinDay()) {
            recentSeconds = 0;
            MmkvStore.putLong(XorStringDecoder.decode(new byte[]{}, 197), recentSeconds);
        }

        String debugInfo = secondaryEvent + XorStringDecoder.decode(new byte[]{}, 108) + lastTickSeconds + XorStringDecoder.decode(new byte[]{}, 96) + totalSeconds + StringDecoder.decodeString(new byte[]{}, 141) + dailySeconds + StringDecoder.decodeString(new byte[]{}, 62) + recentSeconds;
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 215), debugInfo);
    }

    public final void startTimer(String key) {
        // The flag is set before the null check, so a timer that failed to be created is not
        // retried.
        if (started) return;
        started = true;
        if (timer == null) {
            timer = new Timer();
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 157),  XorStringDecoder.decode(new byte[]{}, 28));
            // Fires after 5 seconds and then every 5 seconds. new Timer() starts a non-daemon
            // thread, and nothing shown cancels it. Each tick re-runs processEvent with a fixed
            // event and null params, which advances usage time through handleTypeOne.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    processEvent(key, XorStringDecoder.decode(new byte[]{}, 28), null);
                }
            }, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Runs the report on an ExecutorManager thread. Each attempt rebuilds the URL and sends a GET
     * request. A 200 reply's JSON body supplies a status field for the callback, and the loop
     * stops. If all attempts fail, the callback is never invoked. Any Throwable, such as an
     * unparsable body, makes the callback receive 204 with a null tagName when a callback exists.
     */
    public final void reportAsync(String event, String pageName, String tagName, HashMap<String, Object> arg, PageCallback callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String configUrl;
                    HttpResponse response;
                    String debugInfo;
                    // Up to three attempts; only a 200 response is parsed and passed to the callback.
                    int retry = 3;
                    while (retry > 0) {
                        configUrl = TrackerManager.buildReportFor(TrackerManager.this, pageName, event);
                        debugInfo = XorStringDecoder.decode(new byte[]{}, 30);
                        Logger.logDebugWithTrace(debugInfo, XorStringDecoder.decode(new byte[]{}, 254) + pageName + StringDecoder.decodeString(new byte[]{}, 178) + configUrl);
                        response = HttpClientManager.getInstance().get2(configUrl);
                        // A failed attempt retries at once with no delay between requests.
                        if (200 != response.getCode()) {
                            retry--;
                            continue;
                        }
                        debugInfo = StringDecoder.decodeString(new byte[]{}, 150);
                        Logger.logDebug(debugInfo, XorStringDecoder.decode(new byte[]{}, 108) + response.getBody());
                        JSONObject json = new JSONObject(response.getBody());
                        int statusCode = json.optInt(StringDecoder.decodeString(new byte[]{}, 226));
                        callback.onResult(statusCode, pageName, tagName, arg);
                        break;
                    }
                    // This 2-second pause comes after the loop whether it succeeded or ran out,
                    // and it holds the executor thread.
                    Thread.sleep(2000);
                } catch (Throwable e) {
                    if (null != callback) {
                        callback.onResult(204, pageName, null, arg);
                    }
                    String debugInfo = XorStringDecoder.decode(new byte[]{}, 240) + e;
                    Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 225), debugInfo);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares the stored date string with today's formatted date; an unset stored date is empty
     * and never matches.
     */
    public final boolean isDateToday() {
        String today = currentDate();
        String storedDate = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 86),  "");
        String debugInfo = XorStringDecoder.decode(new byte[]{}, 207) + storedDate + StringDecoder.decodeString(new byte[]{}, 121) + today;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 46), debugInfo);
        return storedDate.equals(today);
    }

    public final String currentDate() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. It
        // formats in the device's default time zone, so the idea of today follows the device
        // setting.
        SimpleDateFormat sdf = new SimpleDateFormat(XorStringDecoder.decode(new byte[]{}, 83), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Calls every callback with the key and event, and calls listeners only when the event equals
     * one fixed name. Iterating by index means callbacks added during the loop are also reached.
     */
    public final void notifyCallbacks(String key, String event) {
        String debugInfo = key + XorStringDecoder.decode(new byte[]{}, 143) + event + StringDecoder.decodeString(new byte[]{}, 77);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 217), debugInfo);
        if (null != callbacks && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onCallBack(key, event);
            }
        }
        if (XorStringDecoder.decode(new byte[]{}, 132).equals(event)) {
            if (null != listeners && listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onValue(key);
                }
            }
        }
    }

    /**
     * Calls every callback with a fixed event string and then every listener. The per-key flag is
     * written once for each callback, and not at all when there are no callbacks.
     */
    public final void notifyListeners(String key) {
        String debugInfo = key + XorStringDecoder.decode(new byte[]{}, 162);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 64), debugInfo);
        if (null != callbacks && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                MmkvStore.putBoolean(XorStringDecoder.decode(new byte[]{}, 141) + key, true);
                callbacks.get(i).onCallBack(key, StringDecoder.decodeString(new byte[]{}, 116));
            }
        }
        if (null != listeners && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onValue(key);
            }
        }
    }

    /**
     * No lower bound: a missing key gives firstTime 0, so the distance spans the whole epoch and
     * the result is false. A start time in the future gives a negative distance and true. One day
     * is 86,400,000 ms, which fits in an int.
     */
    public final boolean isActiveWithinDay_key(String key) {
        long firstTime = MmkvStore.getLong(key, 0);
        long now = System.currentTimeMillis();
        long dist = now - firstTime;
        String debugInfo = StringDecoder.decodeString(new byte[]{}, 195) + dist;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 97),  debugInfo);
        return dist <= 24 * 3600 * 1000;
    }

    /**
     * Unlike isActiveWithinDay_key, it requires a positive distance, so a missing key or a start
     * time at or after now yields false.
     */
    public final boolean isActiveWithinDay() {
        long firstTime = MmkvStore.getLong(XorStringDecoder.decode(new byte[]{}, 4), 0);
        long now = System.currentTimeMillis();
        long dist = now - firstTime;
        return 0 < dist && dist <= 24 * 3600 * 1000;
    }

}
