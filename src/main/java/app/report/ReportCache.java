/*
 * Keeps account, session, device and channel identifiers plus a JSON array of event records in
 * static fields, and writes each non-empty change to PrefsStore. onEvent routes incoming events:
 * one type sets only the account id, and two others go to cacheRecord, which sets identifiers or
 * upserts a record by event id and then saves the whole array as a string. loadFromPrefs restores
 * all of this from PrefsStore. report builds a parameter map from the fields, prunes records dated
 * before the server date, merges ConfigManager settings and hands the map to
 * AnalyticsManager.track. Because the state is static, every instance shares it.
 */
package app.report;

import app.config5.ConfigManager;

import app.crypto.StringDecoder;

import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util.PrefsStore;
import app.util.Logger;
import app.util.TimeSync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
    /**
     * Created on the first getInstance call; since the identifiers and records are static, all
     * callers see the same data whichever instance they hold.
     */
    public static app.report.ReportCache instance;

    public static app.report.ReportCache getInstance() {
        if (instance == null) {
            instance = new app.report.ReportCache();
        }
        return instance;
    }

    /**
     * The identifiers start empty, report adds each one only when it is non-empty, and saveString
     * never stores an empty value, so an empty string means the value is not yet known.
     */
    public static String accountId = "";
    public static String sessionId = "";
    public static String deviceId = "";
    public static String channelId = "";

    /**
     * Holds JSONObject records; null until cacheRecord handles its first event id or loadFromPrefs
     * reads a non-empty stored array.
     */
    public static JSONArray records;

    /**
     * Set by the first pruning pass that runs with a known server time, so records are pruned at
     * most once per process; nothing here resets it.
     */
    public static boolean expiredChecked;

    // Once the server time is known, drops every record whose date lies before the server date.
    public static void removeExpired() {
        // A server time of 0 means no sync has happened yet; returning before expiredChecked is
        // set lets a later call try again.
        if (TimeSync.getInstance().getServerDate().getTime() == 0) {
            return;
        }
        if (expiredChecked) {
            return;
        }
        expiredChecked = true;
        if (records != null && records.length() > 0) {
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject data = (JSONObject) records.get(i);
                    if (data.has(XorStringDecoder.decode(new byte[]{}, 89))) {
                        String makeDate = data.getString(StringDecoder.decodeString(new byte[]{}, 79));
                        // The record's date and the formatted server date are both split by a
                        // separator into parts compared as integers, so each must yield at least
                        // three numeric parts in the same order.
                        String[] day = makeDate.split(StringDecoder.decodeString(new byte[]{}, 134));
                        Date date = new Date(TimeSync.getInstance().getServerDate().getTime());
                        String syncDate = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 247)).format(date);
                        String[] syncDay = syncDate.split(XorStringDecoder.decode(new byte[]{}, 88));
                        // Parts are compared in order and the first difference decides: server
                        // parts 5,3,10 against record 5,3,9 remove the record, while 5,3,10
                        // against 5,4,1 keep it.
                        if (Integer.parseInt(syncDay[0]) > Integer.parseInt(day[0])) {
                            records.remove(i);
                            // Removing index i shifts the next record into slot i, so stepping i
                            // back makes the loop re-check that slot instead of skipping it.
                            i--;
                            continue;
                        }
                        if (Integer.parseInt(syncDay[0]) == Integer.parseInt(day[0]) && Integer.parseInt(syncDay[1]) > Integer.parseInt(day[1])) {
                            records.remove(i);
                            i--;
                            continue;
                        }
                        if (Integer.parseInt(syncDay[0]) == Integer.parseInt(day[0]) && Integer.parseInt(syncDay[1]) == Integer.parseInt(day[1]) && Integer.parseInt(syncDay[2]) > Integer.parseInt(day[2])) {
                            records.remove(i);
                            i--;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null or empty values are ignored, so a blank value never overwrites one saved earlier.
     */
    public static void saveString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PrefsStore.putString(key, value);
        }
    }

    /**
     * Handles up to three independent cases from one event, each triggered by a key being present:
     * an account id, a name/value pair choosing which of session, device or channel id to set, and
     * an event id that creates or updates a record. Any exception, such as a ClassCastException
     * from a non-String value, is logged and skips the rest of the method.
     */
    public static void cacheRecord(Map<String, Object> event) {
        try {
            if (event.containsKey(XorStringDecoder.decode(new byte[]{}, 82))) {
                accountId = (String) event.get(StringDecoder.decodeString(new byte[]{}, 139));
                saveString(StringDecoder.decodeString(new byte[]{}, 252), accountId);
            }
            if (event.containsKey(XorStringDecoder.decode(new byte[]{}, 73))) {
                String key = (String) event.get(StringDecoder.decodeString(new byte[]{}, 28));
                String value = (String) event.get(XorStringDecoder.decode(new byte[]{}, 126));
                // Only three names are matched; any other name leaves every identifier unchanged.
                if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 168), key)) {
                    sessionId = value;
                    saveString(XorStringDecoder.decode(new byte[]{}, 114), sessionId);
                } else if (TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 172), key)) {
                    deviceId = value;
                    saveString(StringDecoder.decodeString(new byte[]{}, 54), deviceId);
                } else if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 136), key)) {
                    channelId = value;
                    saveString(XorStringDecoder.decode(new byte[]{}, 109), channelId);
                }
            }
            if (event.containsKey(XorStringDecoder.decode(new byte[]{}, 202))) {
                String eventId = (String) event.get(XorStringDecoder.decode(new byte[]{}, 204));
                // Optional fields default to empty strings, so every record written here carries
                // all four fields.
                String parentEventId = "";
                String dateString = "";
                String msgName = "";
                if (event.containsKey(XorStringDecoder.decode(new byte[]{}, 217))) {
                    parentEventId = (String) event.get(StringDecoder.decodeString(new byte[]{}, 147));
                }
                if (event.containsKey(StringDecoder.decodeString(new byte[]{}, 3))) {
                    dateString = (String) event.get(StringDecoder.decodeString(new byte[]{}, 100));
                }
                if (event.containsKey(StringDecoder.decodeString(new byte[]{}, 215))) {
                    msgName = (String) event.get(XorStringDecoder.decode(new byte[]{}, 183));
                }
                // Update the matching record in place, otherwise append a new one.
                boolean needNew = false;
                if (records != null && records.length() > 0) {
                    boolean found = false;
                    // Linear scan; only the first record whose event id matches is rewritten, and
                    // the loop stops there.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject data = (JSONObject) records.get(i);
                        if (data.has(XorStringDecoder.decode(new byte[]{}, 15))) {
                            String childEventId = data.getString(XorStringDecoder.decode(new byte[]{}, 29));
                            if (TextUtils.equals(childEventId, eventId)) {
                                data.put(XorStringDecoder.decode(new byte[]{}, 103), eventId);
                                data.put(XorStringDecoder.decode(new byte[]{}, 173), parentEventId);
                                data.put(XorStringDecoder.decode(new byte[]{}, 164), dateString);
                                data.put(XorStringDecoder.decode(new byte[]{}, 176), msgName);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        needNew = true;
                    }
                } else {
                    // An existing but empty array is reused here rather than replaced.
                    if (records == null) {
                        records = new JSONArray();
                    }
                    needNew = true;
                }
                if (needNew) {
                    JSONObject data = new JSONObject();
                    data.put(StringDecoder.decodeString(new byte[]{}, 49), eventId);
                    data.put(XorStringDecoder.decode(new byte[]{}, 179), parentEventId);
                    data.put(StringDecoder.decodeString(new byte[]{}, 238), dateString);
                    data.put(XorStringDecoder.decode(new byte[]{}, 160), msgName);
                    records.put(data);
                }
                // The whole array is serialized and saved on every event that carries an id, so
                // the stored copy matches memory after each call.
                saveString(StringDecoder.decodeString(new byte[]{}, 30), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Object> buildParams(int source, String name, String value) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decodeString(new byte[]{}, 248), source);
        paramsMap.put(StringDecoder.decodeString(new byte[]{}, 91), name);
        paramsMap.put(XorStringDecoder.decode(new byte[]{}, 156), value);
        return paramsMap;
    }

    /**
     * The source is stored as a string and each identifier only when non-empty. Records are
     * attached only if some survive pruning. ConfigManager settings are merged last with putAll,
     * so a setting whose key matches an earlier entry replaces it.
     */
    public void report(int source) {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 71));

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(XorStringDecoder.decode(new byte[]{}, 49), "" + source);
        if (!TextUtils.isEmpty(accountId)) {
            paramsMap.put(XorStringDecoder.decode(new byte[]{}, 4), accountId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            paramsMap.put(StringDecoder.decodeString(new byte[]{}, 97), sessionId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put(XorStringDecoder.decode(new byte[]{}, 238), deviceId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            paramsMap.put(XorStringDecoder.decode(new byte[]{}, 202), channelId);
        }
        // removeExpired runs only when records exist; the inner check covers pruning that empties
        // the array. The pruned array is not saved back to PrefsStore here.
        if (records != null && records.length() > 0) {
            removeExpired();
            if (records.length() > 0) {
                paramsMap.put(StringDecoder.decodeString(new byte[]{}, 45), records.toString());
            }
        }
        ConfigManager configManager = ConfigManager.getInstance();
        HashMap<String, Object> configList = configManager.settings;
        if (configList != null && configList.size() > 0) {
            paramsMap.putAll(configList);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 134), XorStringDecoder.decode(new byte[]{}, 126) + configList.size());
        }

        AnalyticsManager.getInstance().track(StringDecoder.decodeString(new byte[]{}, 222), paramsMap);
    }

    /**
     * Dispatches by type name: one type updates only the account id, two other types are passed
     * whole to cacheRecord, and any other name is ignored.
     */
    public void onEvent(String typeName, Map<String, Object> event) {
        if (TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 154), typeName)) {
            if (event.containsKey(StringDecoder.decodeString(new byte[]{}, 198))) {
                accountId = (String) event.get(StringDecoder.decodeString(new byte[]{}, 55));
                saveString(StringDecoder.decodeString(new byte[]{}, 218), accountId);
            }
        }
        if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 241), typeName) || TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 91), typeName)) {
            cacheRecord(event);
        }
    }

    /**
     * Restores the four identifiers, defaulting each to an empty string, and the record array. An
     * empty stored array string leaves records unchanged, and malformed JSON is logged and also
     * leaves records as they were.
     */
    public void loadFromPrefs() {
        accountId = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 28), "");
        sessionId = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 201), "");
        deviceId = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 54), "");
        channelId = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 167), "");
        String cache = PrefsStore.getString(XorStringDecoder.decode(new byte[]{}, 144), "");
        if (cache.length() > 0) {
            try {
                records = new JSONArray(cache);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
