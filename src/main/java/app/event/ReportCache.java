/*
 * Caches experiment parameters and tags events with them. recordParams hashes the first value seen
 * for each tracked key. attachIds finds which filters match an event and writes the sorted
 * matching hashes as a comma-joined string. The tracked keys come from filters or boolParams,
 * chosen by useBoolParams, and every map is concurrent so reads and writes may come from different
 * threads.
 */
package app.event;

import ad.snapshot.Logger;

import attrIds64.ExtraParams;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存上报时需要获取的上报时参数
 */
public class ReportCache {

    public static final String TAG = "g";

    /**
     * 为true时从boolParams取参数key，否则从filters取
     */
    public static volatile boolean useBoolParams;

    /**
     * 收集到的参数的哈希值
     */
    public static final Map<String, Integer> paramHashes = new ConcurrentHashMap<>();

    /**
     * 实验参数对应的事件过滤器
     */
    public static final Map<String, Filter> filters = new ConcurrentHashMap<>();
    /**
     * 不附加实验id的事件code
     */
    public static final Map<Integer, Boolean> reportedIds = new ConcurrentHashMap<>();
    /**
     * 启用时用于收集参数的key
     */
    public static final Map<String, Boolean> boolParams = new ConcurrentHashMap<>();

    /**
     * 获取所有命中的实验id
     *
     * @return 命中的实验id列表
     */
    public static List<Integer> matchIds(BaseEvent event) {
        // A "*" filter that matches the code with a null source id returns a copy of every
        // collected hash, skipping the per-filter loop.
        final Filter catchAll = filters.get("*");
        // 通配过滤器命中时返回所有参数哈希
        if (catchAll != null && catchAll.matches(event.getCode(), null)) {
            return new ArrayList<>(paramHashes.values());
        }

        final List<Integer> results = new ArrayList<>();
        for (Map.Entry<String, Filter> entry : filters.entrySet()) {
            final String key = entry.getKey();
            final Filter filter = entry.getValue();
            final EventSource eventSource = event.getSource();
            if (filter.matches(event.getCode(), eventSource == null ? null : eventSource.getId())) {
                // A filter that matches but whose key has no recorded hash contributes nothing.
                Integer hash = paramHashes.get(key);
                if (hash != null) {
                    results.add(hash);
                }
            }
        }
        return results;
    }

    /**
     * 收集参数
     */
    public static void recordParams(ExtraParams params) {
        final Set<String> keySet = useBoolParams ? boolParams.keySet() : filters.keySet();
        if (keySet.isEmpty()) return;
        try {
            if (params != null && params.json != null) {
                for (String key : keySet) {
                    // optString returns an empty string for a missing key, so absent keys are
                    // skipped.
                    String value = params.json.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        putHash(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logError(TAG, "record exp param error", e);
        }
    }

    public static void attachIds(BaseEvent event) {
        if (filters.size() == 0) {
            return;
        }
        // Codes listed in reportedIds are never tagged, whatever the filters say.
        if (reportedIds.containsKey(event.getCode())) {
            return;
        }

        List<Integer> ids = matchIds(event);
        if (ids.size() == 0) {
            return;
        }

        // Sorting makes the string independent of map order; for example hashes 42 and -7 become
        // "-7,42".
        Collections.sort(ids);
        event.setParamHash(TextUtils.join(",", ids));
    }

    public static void putHash(String key, String value) {
        // 每个key只记录首次出现的值
        if (paramHashes.containsKey(key)) {
            return;
        }

        // For key "exp" and value "b" the stored hash is "exp_b".hashCode().
        String originStr = String.format("%s_%s", key, value);
        paramHashes.put(key, originStr.hashCode());
    }
}
