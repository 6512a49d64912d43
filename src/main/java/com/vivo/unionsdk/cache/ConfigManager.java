/*
 * Holds a process-wide cache of server-supplied string settings and refreshes it from the network
 * at most once per configurable interval. init must run before getConfig or refresh, since both
 * use the fields it creates. refresh queues the caller's callback and checks the cached package
 * list and the stored last-update time. It then either only notifies, or notifies and starts
 * requestUpdate. Queued callbacks all run together on the main thread through notifyCallbacks, and
 * the queue is then emptied, so each queued callback is run once and dropped.
 */
package com.vivo.unionsdk.cache;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {

    private Context appContext;
    private ConfigStore cache;
    private List<RefreshCallback> callbacks;
    private Handler mainHandler;
    private boolean loading;
    private static long minuteMillis = 60000;
    /**
     * Interval in minutes used when the cache holds no interval entry; 60 × 60000 gives 3,600,000
     * ms.
     */
    private static long defaultIntervalMinutes = 60;

    // 单例
    private ConfigManager() {
    }

    public static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton does
     * not hold an activity; calling init again replaces the store, the callback queue and the
     * handler.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        this.cache = new ConfigStore(appContext);
        this.callbacks = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defaultValue) {
        return cache.get(key, defaultValue);
    }

    public void refresh(String packageName, RefreshCallback callback) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 11) + packageName);
        if (callback != null) {
            callbacks.add(callback);
        }
        // 为 true 时不请求更新, 只通知回调
        boolean skipUpdate = false;
        // The cached text is searched with contains, so any package name that appears in it as a
        // substring suppresses the network request.
        String seen = cache.get(XorStringDecoder.decodeString(new byte[]{}, 1), "");
        if (!TextUtils.isEmpty(packageName) && seen.contains(packageName)) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 255), XorStringDecoder.decodeString(new byte[]{}, 179));
            skipUpdate = true;
        }

        ChannelPrefs channelPrefs = ChannelPrefs.get(appContext);
        long lastUpdateMs = channelPrefs.getLastUpdateTime();
        try {
            String intervalStr = cache.get(XorStringDecoder.decodeString(new byte[]{}, 108), String.valueOf(defaultIntervalMinutes));
            // Example: a cached value "30" gives 30 × 60000 = 1,800,000 ms; a non-numeric value
            // throws, is logged below, and leaves skipUpdate as the package check set it.
            long intervalMs = Integer.parseInt(intervalStr) * minuteMillis;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 242), StringDecoder.decodeString(new byte[]{}, 169) + intervalMs);
            LOG.i(StringDecoder.decodeString(new byte[]{}, 223), XorStringDecoder.decodeString(new byte[]{}, 250) + lastUpdateMs);
            LOG.i(StringDecoder.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 211) + System.currentTimeMillis());
            // Skips while now is still inside the window that began at the last successful update;
            // with lastUpdateMs 0 the window lies far in the past, so a first run normally reaches
            // the request.
            if (intervalMs + lastUpdateMs > System.currentTimeMillis()) {
                skipUpdate = true;
            }
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decodeString(new byte[]{}, 104), StringDecoder.decodeString(new byte[]{}, 105) + e);
        }

        if (skipUpdate) {
            notifyCallbacks();
            return;
        }
        // Zero means no refresh has yet succeeded, so the callbacks wait for the network result
        // instead of being told about an empty cache.
        if (lastUpdateMs != 0) {
            // 有缓存, 直接通知
            notifyCallbacks();
        }
        // Runs even when cached values were just announced, so the store is brought up to date for
        // later reads.
        requestUpdate(packageName);
    }

    private void notifyCallbacks() {
        // Posting keeps callback code on the main thread whichever thread calls this; the queue is
        // read only when the runnable runs, so callbacks added before then are included.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<RefreshCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRefreshed();
                }
                // Emptying the queue after the loop stops a callback from firing again on the next
                // notification.
                callbacks.clear();
            }
        });
    }

    public interface RefreshCallback {

        void onRefreshed();
    }

    /**
     * Sends the package name, a fixed field and the last account from CookieSync, plus one more
     * cached value on Android 10 and later; both outcomes end in notifyCallbacks.
     */
    private void requestUpdate(String packageName) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(StringDecoder.decodeString(new byte[]{}, 215), StringDecoder.decodeString(new byte[]{}, 117));
        param.put(StringDecoder.decodeString(new byte[]{}, 216), packageName);
        param.put(StringDecoder.decodeString(new byte[]{}, 122), XorStringDecoder.decodeString(new byte[]{}, 184));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Reads through a new ConfigStore on the same context instead of the shared cache
            // field; a missing entry sends an empty string.
            String oaid = new ConfigStore(appContext).get(XorStringDecoder.decodeString(new byte[]{}, 224), "");
            param.put(XorStringDecoder.decodeString(new byte[]{}, 181), oaid);
        }
        CookieSync cookieSync = CookieSync.create(appContext);
        String lastAccount = cookieSync.getLastAccount();
        param.put(XorStringDecoder.decodeString(new byte[]{}, 2), lastAccount);
        HttpRequest.request(UnionConstants.UPDATE_URL, param, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.i(XorStringDecoder.decodeString(new byte[]{}, 25), XorStringDecoder.decodeString(new byte[]{}, 126) + loadError.toString());
                notifyCallbacks();
                // The failure path leaves the last-update time untouched, so the interval window
                // is not restarted and the next refresh may try again.
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResponse resp) {
                Map<String, String> data = (Map<String, String>) resp.getData();
                if (data != null) {
                    // A null map keeps the old values; otherwise the key/value map built by
                    // ConfigParser goes to the store.
                    cache.save(data);
                }
                notifyCallbacks();
                // Recorded only on success, so the skip window in refresh always counts from the
                // last successful response.
                ChannelPrefs.get(appContext).setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigParser(appContext));
    }
}
