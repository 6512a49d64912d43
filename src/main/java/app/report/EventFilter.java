package app.report;

import app.config5.ConfigManager;
import app.db.EventCache;

import com.devicekit.DeviceInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which events the pipeline lets through ({@link #isInWhiteList}), sends at once ({@link #isInTrustedList}) or hands
 * to a special list ({@link #matchListIndex}); the lists come with the server settings of {@link ConfigManager}.
 */
public final class EventFilter {
    static final String WHITE_LIST = "white_list";
    static final String TRUSTED_LIST = "trusted_list";
    static final String SPECIAL_LISTS = "special_lists";

    private static final EventFilter instance = new EventFilter();

    private Set<String> whiteList = new HashSet<>();
    private Set<String> trustedList = new HashSet<>();
    private List<Set<String>> specialLists = new ArrayList<>();

    public static EventFilter getInstance() {
        return instance;
    }

    /** Reads the lists from the settings: two arrays of event names and an array of such arrays. */
    public synchronized void fetchConfig() {
        HashMap<String, Object> settings = ConfigManager.getInstance().settings;
        whiteList = names(settings.get(WHITE_LIST));
        trustedList = names(settings.get(TRUSTED_LIST));
        specialLists = new ArrayList<>();
        Object lists = settings.get(SPECIAL_LISTS);
        if (lists instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) lists).length(); i++) {
                specialLists.add(names(((JSONArray) lists).opt(i)));
            }
        }
    }

    private static Set<String> names(Object value) {
        Set<String> names = new HashSet<>();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                names.add(((JSONArray) value).optString(i));
            }
        }
        return names;
    }

    public synchronized boolean isInWhiteList(String eventType) {
        return whiteList.contains(eventType);
    }

    public synchronized boolean isInTrustedList(String eventType) {
        return trustedList.contains(eventType);
    }

    /** The index of the first special list that names the event, or -1. */
    public synchronized int matchListIndex(String eventType) {
        for (int i = 0; i < specialLists.size(); i++) {
            if (specialLists.get(i).contains(eventType)) {
                return i;
            }
        }
        return -1;
    }

    /** A special list's event goes to the log store, uploaded with the logs. */
    public void recordEvent(int listIndex, String eventType, Map<String, Object> data) {
        JSONObject body = new JSONObject(data);
        try {
            body.put("list", listIndex);
        } catch (org.json.JSONException ignored) {
        }
        EventCache.getInstance().insertLog(eventType, body.toString());
    }

    /** Tracks the device's ids and app version as an event of its own. */
    public void reportDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("device_id", DeviceInfoHelper.getDeviceId());
        info.put("device_uuid", DeviceInfoHelper.getDeviceUuid());
        info.put("app_version", DeviceInfoHelper.getAppVersionName());
        AnalyticsManager.getInstance().track("device_info", info);
    }
}
