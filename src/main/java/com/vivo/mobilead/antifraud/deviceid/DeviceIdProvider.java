/*
 * Resolves a device identifier through a chain of fallbacks and uploads a freshly fetched id to a
 * server, whose reply can supply a server-assigned id and polling settings. The single instance is
 * both the id source and the session key provider for its own Config, which sends the id in a
 * background task and routes the reply to the shared response handler. refresh starts a poll task
 * that re-queues itself until the settings' retry limit is passed, then sends. A successful reply
 * can store the returned id in AppContextHolder.serverResponse, which getDeviceId checks first.
 * Failures reach the server-id callback as negative codes.
 */
package com.vivo.mobilead.antifraud.deviceid;

import crypto.ModuleLauncher;
import crypto.StringPool;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.AppContext;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.context.AppSettings;
import com.vivo.mobilead.antifraud.context.CrashReporter;
import com.vivo.mobilead.antifraud.context.cache.RequestCache;
import com.vivo.mobilead.antifraud.context.policy.PolicyStore;
import com.vivo.mobilead.antifraud.env.RetryPolicy;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.http.ResponseHandler;
import com.vivo.mobilead.antifraud.reflect.ReportEncoder;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;
import com.vivo.mobilead.antifraud.task.BackgroundTask;
import com.vivo.mobilead.antifraud.task.TaskScheduler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdProvider implements DeviceIdSource, SessionKeyProvider {
    /**
     * -1 also serves as the optInt default when reading policy values, so a missing key fails the
     * non-negative check and leaves the stored policy unchanged.
     */
    private static final int ERROR_NONE = -1;
    private static final int ERROR_RETRY = -2;
    private static final int ERROR_UNKNOWN = -3;
    private static int errorCode = -4;
    private static final String unusedValue = null;
    /**
     * Counts poll re-queues; it is reset to 0 when retries are off or the limit is exceeded, so
     * the next refresh starts counting again.
     */
    private AtomicInteger retryCount;
    /**
     * Built once in the constructor; refresh only executes this same instance.
     */
    private BackgroundTask pollTask;
    private ResponseHandler<?> responseHandler;
    private Config config;

    /**
     * Holds one upload: where the id and session key come from, the task flags, and the handler
     * that receives the server reply.
     */
    public static class Config {
        private static String basePackage = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String lastSessionId = "";
        private static int version = -1;
        private static String token = "";
        private static boolean enabled = false;
        private static boolean useOaid = false;

        /**
         * deviceId and sessionKey start null and are overwritten from source and provider each
         * time a send runs, just before the request is built.
         */
        private String deviceId;
        boolean needsReport;
        private String sessionKey;
        int retryNum;
        private SessionKeyProvider provider;
        private DeviceIdSource source;
        private String flagName;
        ResponseHandler<?> task;

        public Config() {
            deviceId = null;
            sessionKey = null;
        }

        public Config(DeviceIdSource source,SessionKeyProvider provider,boolean needsReport,int retryNum,ResponseHandler<?> task,String flagName) {
            deviceId = null;
            sessionKey = null;
            this.source = source;
            this.provider = provider;
            this.needsReport = true;
            this.retryNum = 1;
            this.task = task;
            this.flagName = flagName;
        }

        public final void execute () {
            startTask(needsReport);
        }

        /**
         * Does nothing unless reporting is enabled in the shared option object. The task reads id
         * and key at run time, builds the request from the session key plus app id and key, and
         * sends the id bytes. Every exception is swallowed: if source is null, deviceId stays
         * null, contains throws, and nothing is sent.
         */
        private void startTask(boolean retry) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new BackgroundTask(retry, retryNum, false, 0, false) {
                    @Override
                    public void run() {
                        try {
                            if (source != null) {
                                deviceId = source.getFlaggedId();
                            }
                            if (provider != null) {
                                sessionKey = provider.getSessionKey();
                            }
                            RequestConfig requ = RequestConfig.create(sessionKey, VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppKey());
                            // True when the id contains a fixed marker substring; it is passed as
                            // the second argument to send.
                            boolean head = deviceId.contains(StringPool.decode(new byte[0], 144));
                            new HttpClient().setConfig(requ).send(deviceId.getBytes(StringPool.decode(new byte[0], 112)), head, null, task);
                        } catch (Exception ignored) {
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final DeviceIdProvider instance = new DeviceIdProvider((byte) 0);

        private SingletonHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return instance;
        }
    }

    /**
     * Order matters: config is built last because it captures responseHandler; building it earlier
     * would give it a null handler.
     */
    private DeviceIdProvider() {
        retryCount = new AtomicInteger(0);
        // Reschedules itself while the settings allow retries, then uploads the device id.
        this.pollTask = new BackgroundTask(true, 1) {
            @Override
            public void run() {
                try {
                    AppSettings s = AppContext.getInstance().getSettings();
                    // Retries are off when settings are missing, the limit is zero or negative, or
                    // RetryPolicy blocks them; the counter is reset and the send happens on this
                    // same run.
                    if (s == null || s.getRetryLimit() <= 0 || RetryPolicy.isRetryBlocked()) {
                        DeviceIdProvider.this.retryCount.set(0);
                    } else {
                        // With a limit of 3, runs 1 to 3 re-queue through TaskScheduler with a
                        // 1000L argument and return; run 4 gets 4, which exceeds the limit, so the
                        // counter is reset and the send follows.
                        int c = DeviceIdProvider.this.retryCount.incrementAndGet();
                        if (c <= s.getRetryLimit()) {
                            TaskScheduler.getInstance().schedule(this, 1, 1000L, false);
                            return;
                        }
                        DeviceIdProvider.this.retryCount.set(0);
                    }
                    // A final local lets the inner task capture the current config; the send
                    // writes the fresh id and key back into that shared object.
                    final DeviceIdProvider.Config config = DeviceIdProvider.this.config;
                    boolean head = config.needsReport;
                    if (!VivoAntiFraud.option.isReportEnabled()) {
                        return;
                    }
                    // Same steps as Config.startTask, but the flags come from the shared config
                    // and the reply goes to config.task.
                    BackgroundTask reportTask = new BackgroundTask(head, config.retryNum, false, 0, false) {
                        @Override
                        public void run() {
                            try {
                                if (config.source != null) {
                                    config.deviceId = config.source.getFlaggedId();
                                }
                                if (config.provider != null) {
                                    config.sessionKey = config.provider.getSessionKey();
                                }
                                RequestConfig requ = RequestConfig.create(config.sessionKey, VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppKey());
                                boolean head = config.deviceId.contains(StringPool.decode(new byte[0], 144));
                                new HttpClient().setConfig(requ).send(config.deviceId.getBytes(StringPool.decode(new byte[0], 112)), head, null, config.task);
                            } catch (Exception ignored) {
                            }
                        }
                    };
                    reportTask.execute();
                } catch (Exception ignored) {
                }
            }
        };
        // Replies are JSON. Only code 1100 counts as success; any other code goes to onError. A
        // success on a request whose retryFlag is set is reported as -3; otherwise handleResponse
        // must accept the body, or onError runs with 1100.
        this.responseHandler = new ResponseHandler<Object>(true, 2) {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject response = new JSONObject(res);
                    int retCode = response.getInt(StringPool.decode(new byte[0], 132));
                    if (retCode != 1100) {
                        onError("", retCode);
                        return;
                    }
                    if ((this.request).retryFlag) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_UNKNOWN);
                    } else if (!handleResponse(response)) {
                        onError("", retCode);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean onError(String res, int retCode) {
                int maxRetry = retCode;
                // Rebuild the request body before the next retry.
                if (maxRetry == 1902 && this.request.retryIndex + 1 < this.request.maxRetry) {
                    // Code 1902 with a retry left refetches the id so the retry sends it. With
                    // maxRetry 2, retryIndex 0 passes (0+1 < 2) and the body is replaced; at
                    // retryIndex 1 it is not.
                    int oaidFlag = VivoAntiFraud.option.useOaid() ? 1 : 0;
                    String fetchedId = DeviceIdFetcher.getInstance().fetchId(oaidFlag);
                    (this.request).body = (fetchedId.getBytes());
                }
                // Only when the base handler returns true is the body saved to RequestCache under
                // the request url and a code mapped for the callback: 0 or 1 gives -1, 2 or 3
                // gives -2, anything else -3.
                boolean result = super.onError(res, retCode);
                if (result) {
                    int error = -3;
                    RequestCache.getInstance().save(new String(this.request.body), this.request.url);
                    if (retCode == 0 || retCode == 1) {
                        error = -1;
                    } else if (retCode == 2 || retCode == 3) {
                        error = -2;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(error);
                    }
                }
                return result;
            }
        };
        // The instance passes itself as both source and provider, so every send calls getFlaggedId
        // and getSessionKey below.
        this.config = new Config(this, this, true, 1, this.responseHandler, "");
    }

    /**
     * Only delegates to the private constructor; the byte argument is ignored and lets the holder
     * create the instance.
     */
    public DeviceIdProvider(byte b) {
        this();
    }

    public static DeviceIdProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns null for an empty id, and the id unchanged if it already starts with a marker. An
     * empty prefix is replaced by a default. If the prefix starts with a second marker, the result
     * is prefix plus id. Otherwise a prefix equal to the id is replaced, and flag picks one of two
     * leading strings put before prefix and id.
     */
    public static String formatId(String prefix, String id, boolean flag) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String p;
        if (TextUtils.isEmpty(prefix)) {
            p = StringPool.decode(new byte[0], 22);
        } else {
            p = prefix;
        }
        if (id.startsWith(StringPool.decode(new byte[0], 223))) {
            return id;
        }
        StringBuilder sb;
        if (p.startsWith(ModuleLauncher.decodeString(new byte[0], 181))) {
            sb = new StringBuilder();
        } else {
            if (p.equals(id)) {
                p = StringPool.decode(new byte[0], 18);
            }
            if (flag) {
                sb = new StringBuilder(ModuleLauncher.decodeString(new byte[0], 188));
            } else {
                sb = new StringBuilder(StringPool.decode(new byte[0], 227));
            }
        }
        return sb.append(p).append(id).toString();
    }

    /**
     * Both values default to -1, so the stored policy changes only when both keys are present and
     * non-negative; note that update takes the interval first.
     */
    private static void saveSettings(JSONObject cfg) {
        int threshold = cfg.optInt(ModuleLauncher.decodeString(new byte[0], 49), ERROR_NONE);
        int interval = cfg.optInt(ModuleLauncher.decodeString(new byte[0], 51), ERROR_NONE);
        if (threshold >= 0 && interval >= 0) {
            PolicyStore.getInstance().update(interval, threshold);
        }
    }

    @Override
    public String getFlaggedId() {
        AppSettings s = AppContext.getInstance().getSettings();
        // Missing settings count the same as enabled settings.
        boolean off = (s == null || s.isEnabled()) ? true : false;
        // Bit 0: OAID allowed, bit 1: settings missing or enabled.
        int shift = (off ? 2 : 0) | (VivoAntiFraud.option.useOaid() ? 1 : 0);
        // Example: settings enabled and OAID allowed gives 2 | 1 = 3; settings present but
        // disabled and OAID off gives 0.
        return DeviceIdFetcher.getInstance().fetchId(shift);
    }

    @Override
    public String getSessionKey() {
        return VivoAntiFraud.option.getSessionKey();
    }

    /**
     * Works on a new thread, and the callback runs on that thread. Passing false for allowCache
     * starts the poll task before the id is read. An empty result is reported as -3; with a null
     * callback the result is dropped.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback cb, final boolean allowCache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!allowCache) {
                    refresh();
                }
                String did = getDeviceId();
                if (cb != null) {
                    if (TextUtils.isEmpty(did)) {
                        cb.onError(ERROR_UNKNOWN);
                    } else {
                        cb.onSuccess(did);
                    }
                }
            }
        }).start();
    }

    // Falls back from the server id to the stored, cached and freshly fetched ids; failures are encoded into the result.
    public final synchronized String getDeviceId() {
        // A stored server id wins and gets its own marker prefix.
        if (!TextUtils.isEmpty(AppContextHolder.serverResponse)) {
            return ModuleLauncher.decodeString(new byte[0], 227) + AppContextHolder.serverResponse;
        }
        // A persisted hash id is copied into the static, so later calls take the first branch,
        // though with a different prefix than this call.
        String hashId = DeviceIdProvider2.getInstance().getHashId();
        if (!TextUtils.isEmpty(hashId)) {
            AppContextHolder.serverResponse = hashId;
            return StringPool.decode(new byte[0], 90) + AppContextHolder.serverResponse;
        } else {
            // Next comes an id already cached by the fetcher.
            String d = DeviceIdFetcher.getInstance().readCachedId();
            if (!TextUtils.isEmpty(d)) {
                return ModuleLauncher.decodeString(new byte[0], 190) + d;
            }
            // Without options no fresh fetch is possible, so an encoded crash report is returned
            // instead; if encoding fails, Base64 of the message and the error is returned.
            if (VivoAntiFraud.option == null) {
                String message = StringUtils2.decode(ModuleLauncher.decodeString(new byte[0], 169));
                try {
                    return StringPool.decode(new byte[0], 66) + ReportEncoder.encode(CrashReporter.getInstance().buildReportJson(new IllegalAccessException(message)).getBytes());
                } catch (Exception eu) {
                    StringBuilder sb = new StringBuilder(ModuleLauncher.decodeString(new byte[0], 203));
                    return sb.append(Base64.encodeToString((message + StringPool.decode(new byte[0], 195) + eu).getBytes(), 0)).toString();
                }
            }
            // A fresh fetch, with OAID as flag 1 when allowed.
            String id = DeviceIdFetcher.getInstance().fetchId(VivoAntiFraud.option.useOaid() ? 1 : 0);
            // An empty fetch is also returned as an encoded crash report, each failure stage with
            // its own prefix, so callers always get a non-null string from this path.
            if (TextUtils.isEmpty(id)) {
                try {
                    return ModuleLauncher.decodeString(new byte[0], 219) + ReportEncoder.encode(CrashReporter.getInstance().buildReportJson( new IllegalStateException()).getBytes());
                } catch (IOException ex) {
                    return StringPool.decode(new byte[0], 183) + Base64.encodeToString(ex.toString().getBytes(), 0);
                }
            }
            try {
                return ModuleLauncher.decodeString(new byte[0], 143) + ReportEncoder.encode(id.getBytes());
            } catch (Exception ex) {
                try {
                    return ModuleLauncher.decodeString(new byte[0], 46) + ReportEncoder.encode(CrashReporter.getInstance().buildReportJson(ex).getBytes());
                } catch (Exception reportError) {
                    return ModuleLauncher.decodeString(new byte[0], 45) + Base64.encodeToString(reportError.toString().getBytes(), 0);
                }
            }
        }
    }

    /**
     * Starts the poll task.
     */
    public final void refresh() {
        this.pollTask.execute();
    }

    /**
     * Policy values are applied before the data check, so they take effect even when the reply has
     * no id. Returns false for a missing result object, a parse error or empty data, which makes
     * the handler call onError. Once data is present it returns true even if saving throws.
     */
    public final boolean handleResponse(JSONObject res) {
        String serverId = null;
        try {
            JSONObject result = res.getJSONObject(StringUtils2.decode(ModuleLauncher.decodeString(new byte[0], 201)));
            String data = result.optString(StringUtils2.decode(ModuleLauncher.decodeString(new byte[0], 174)));
            int threshold = result.optInt(ModuleLauncher.decodeString(new byte[0], 140), ERROR_NONE);
            int interval = result.optInt(StringPool.decode(new byte[0], 102), ERROR_NONE);
            if (threshold >= 0 && interval >= 0) {
                PolicyStore.getInstance().update(interval, threshold);
            }
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            try {
                // The returned id is persisted first; serverResponse is set only when a server-id
                // callback is registered.
                DeviceIdProvider2.getInstance().saveToAll(data);
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    serverId = ModuleLauncher.decodeString(new byte[0], 254) + data;
                    AppContextHolder.serverResponse = data;
                    VivoAntiFraud.getServerIdCallback().onSuccess(serverId);
                }
                // Runs work held back in TaskScheduler once the id has been saved.
                TaskScheduler.runPending();
                return true;
            } catch (Exception ignored) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
