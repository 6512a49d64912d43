/*
 * Process-wide singleton that fronts the SDK, handing callers an ISdkClient proxy whose calls are
 * queued in an SdkCallQueue until a real client is loaded. init sets up config, crash reporting
 * and activity tracking, may install a default HTTPS hostname verifier, and starts ClientLauncher
 * with a ClientLoadCallback that later stores the real client and the init client here. initSdk
 * hands the init client and the accumulated extraParams to the queue. Activity info can be
 * collected once, after which tracking stops.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.Initializer;
import com.vivo.unionsdk.activity.tracking.lifecycle.ActivityLifecycleTracker;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.task.InvokeTask;
import com.vivo.unionsdk.task.SdkCallQueue;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.InterfaceChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.security.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkClientManager {

    /**
     * Names of methods the proxy drops when DoubleCallInterceptor flags a repeated call. Every
     * entry here is also in refreshMethods.
     */
    private static final Set<String> interceptMethods = new HashSet<>();
    /**
     * Names of methods that make the proxy refresh device IDs through MiitIds before the call is
     * queued.
     */
    private static final Set<String> refreshMethods = new HashSet<>();

    static {
        interceptMethods.add(XorStringDecoder.decode(new byte[]{}, 140));
        interceptMethods.add(StringDecoder.decodeString(new byte[]{}, 58));
        interceptMethods.add(XorStringDecoder.decode(new byte[]{}, 79));
        // The addAll must run after the intercept entries are added, otherwise refreshMethods
        // would miss them.
        refreshMethods.addAll(interceptMethods);
        refreshMethods.add(XorStringDecoder.decode(new byte[]{}, 143));
        refreshMethods.add(StringDecoder.decodeString(new byte[]{}, 69));
        refreshMethods.add(XorStringDecoder.decode(new byte[]{}, 69));
    }

    /**
     * Stays 1 until init copies the type from VivoConfigInfo. The proxy passes it when it
     * reconfigures Initializer.
     */
    private int appType = 1;
    private ISdkClient client;
    /**
     * Set from the launcher's getClient() in ClientLoadCallback, separately from client, and
     * passed to SdkCallQueue.init by initSdk.
     */
    private ISdkClient initClient;
    private ISdkClient proxyClient;
    private Context appContext;
    private SdkInitCallback initCallback;
    /**
     * Base verifier that the installed default verifier delegates to for hosts not on the
     * configured list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    private final Map<String, String> extraParams = new HashMap<>();
    private final SdkCallQueue initializer = new SdkCallQueue();
    /**
     * Set to null by collectActivityInfo, after which init skips registration and collection
     * returns an empty array.
     */
    private ActivityLifecycleTracker activityInfoCache = new ActivityLifecycleTracker();

    private SdkClientManager() {
    }

    /**
     * INSTANCE is built on first access to Holder, and JVM class initialization guarantees it is
     * built only once.
     */
    public static class Holder {
        private static final SdkClientManager INSTANCE = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return INSTANCE;
        }
    }

    public ISdkClient getProxyClient() {
        // Built on the first call and then reused. init calls this so the proxy exists before the
        // client loads.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     *  创建代理实例，方便调用者在runtime加载实现类之前就可以正常调用
     */
    private ISdkClient createProxyClient() {
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Calls are keyed by their full generic signature. A call whose name is in
                // interceptMethods and that the interceptor flags is logged and dropped without
                // being queued.
                if (getInterceptMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String msg = XorStringDecoder.decode(new byte[]{}, 148) + method.toGenericString();
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 4), msg);
                    return null;
                }
                String msg = StringDecoder.decodeString(new byte[]{}, 200) + method.toGenericString() + XorStringDecoder.decode(new byte[]{}, 130) + Helpers.isDynamicEnv();
                LOG.d(XorStringDecoder.decode(new byte[]{}, 176), msg);
                // For this one method name, Initializer is reconfigured with the privacy flag
                // forced to true and the current appType.
                if (TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 110), method.getName())) {
                    Initializer.getInstance().configure(true, getAppType());
                }

                if (getRefreshMethods().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(getContext());
                }
                // Every call that is not dropped is queued, even after a client exists. The
                // warning below only notes that no client is loaded yet, and the proxy always
                // returns null to its caller.
                InvokeTask task = new InvokeTask(method, args);
                getInitializer().enqueue(task);
                if (getClient() == null) {
                    String msgFormat = XorStringDecoder.decode(new byte[]{}, 91) + method.toGenericString();
                    LOG.w(XorStringDecoder.decode(new byte[]{}, 214), msgFormat);
                }
                return null;
            }
        };

        // The proxy is defined in this class's loader and implements ISdkClient alone.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[]{ISdkClient.class}, invocationHandler);
    }

    public static SdkClientManager getInstance() {
        return Holder.getInstance();
    }

    public ClassLoader getClassLoader2() {
        // Returns the loaded client's class loader once setClient has run, and this class's own
        // loader before that.
        return client == null ? SdkClientManager.class.getClassLoader() : client.getClass().getClassLoader();
    }

    /**
     * Replaces the process-wide default HTTPS verifier only when the switch config differs from
     * one fixed value and the package list config contains this package name. Any exception is
     * logged and leaves the default verifier as it was.
     */
    private void configureHostnameVerifier(final Context context) {
        try {
            String configName = XorStringDecoder.decode(new byte[]{}, 109);
            String defName = StringDecoder.decodeString(new byte[]{}, 79);
            String valConfig = ConfigManager.getInstance().getConfig(configName, defName);
            if (TextUtils.equals(valConfig, XorStringDecoder.decode(new byte[]{}, 118))) {

                return;
            }
            String listName = XorStringDecoder.decode(new byte[]{}, 38);
            String defList = "";
            String listConfig = ConfigManager.getInstance().getConfig(listName, defList);
            String pkg = context.getPackageName();
            // This is a substring test on the whole config value, so a package name that occurs
            // inside a longer entry also passes.
            if (!listConfig.contains(pkg)) {

                return;
            }
            String hostsName = XorStringDecoder.decode(new byte[]{}, 79);
            String emptyDef = "";
            // The host list is read once here, so later config changes do not reach the installed
            // verifier.
            final String hosts = ConfigManager.getInstance().getConfig(hostsName, emptyDef);
            // Rejects the configured hosts and otherwise delegates to the default verifier
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A host is rejected if it occurs anywhere in the list string. For example,
                    // the list "a.com,b.com" rejects both "b.com" and "a.co".
                    if (!TextUtils.isEmpty(hosts) && hosts.contains(hostname)) {
                        String tag = XorStringDecoder.decode(new byte[]{}, 2);
                        LOG.e(tag, StringDecoder.decodeString(new byte[]{}, 143));
                        return false;
                    }
                    try {
                        return getHostnameVerifier().verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception error) {
            String tag = StringDecoder.decodeString(new byte[]{}, 73);
            LOG.e(tag, StringDecoder.decodeString(new byte[]{}, 143), error);
        }
    }

    public void init(Context context, String name, VivoConfigInfo configInfo) {
        InterfaceChecker.verifyInterfaceNames();
        // ConfigManager must be initialized before configureHostnameVerifier reads from it.
        ConfigManager.getInstance().init(context);
        final StabilityReporter.ComponentInfo componentInfo = new StabilityReporter.ComponentInfo();
        final long startTime = System.currentTimeMillis();
        // Only the application context is kept, and the proxy later uses it for the device-ID
        // refresh.
        this.appContext = context.getApplicationContext();
        CrashReporter.getInstance().init(context);
        if (activityInfoCache != null) {
            activityInfoCache.register(context);
        }
        configInfo.appendToMap(extraParams);
        // appType and extraParams are set before the launcher starts, so the callback and initSdk
        // see the configured values.
        appType = configInfo.getAppType();
        Initializer.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        getProxyClient();
        configureHostnameVerifier(context);
        ClientLauncher launcher = new ClientLauncher();
        launcher.launch(context, new ClientLoadCallback(this, launcher, componentInfo, startTime, context, name, configInfo), configInfo.getAppType());
        // Taken when launch returns, apart from the loadTime and initTime that the callbacks
        // record.
        componentInfo.totalTime = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }


    public void putParam(String key, String value) {
        // These entries share the map that initSdk passes to the queue, and a repeated key
        // overwrites the earlier value.
        extraParams.put(key, value);
    }

    public void initSdk(Context context, String sdkVersion, VivoConfigInfo config) {
        // Config values are written into extraParams on top of any putParam entries before init
        // runs.
        config.appendToMap(extraParams);
        // Passes initClient, which stays null until ClientLoadCallback sets it. Both the logging
        // callback and the config's own init callback go to the queue.
        initializer.init(initClient, context, sdkVersion, extraParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                String tag = XorStringDecoder.decode(new byte[]{}, 204);
                String msg = StringDecoder.decodeString(new byte[]{}, 41);
                LOG.i(tag, msg);
            }
        }, config.getInitCallback());
    }

    /**
     * 上报统计内容.
     *
     * @param context       应用上下文信息
     */
    public void reportStatistics(Context context, String functionType, String resultContent) {
        // This local map shadows the extraParams field, so report values never enter the init
        // params.
        HashMap<String, String> extraParams = new HashMap<>();
        String key1 = XorStringDecoder.decode(new byte[]{}, 180);
        String value1 = XorStringDecoder.decode(new byte[]{}, 192);
        extraParams.put(key1, value1);
        String key2 = StringDecoder.decodeString(new byte[]{}, 33);
        extraParams.put(key2, functionType);
        String key3 = StringDecoder.decodeString(new byte[]{}, 98);
        extraParams.put(key3, resultContent);
        String key4 = StringDecoder.decodeString(new byte[]{}, 175);
        // The fourth value depends on whether functionType equals one fixed name: one value for
        // that name, another for any other type.
        boolean isPay = TextUtils.equals(XorStringDecoder.decode(new byte[]{}, 226), functionType);
        String payVal = StringDecoder.decodeString(new byte[]{}, 195);
        String authVal = XorStringDecoder.decode(new byte[]{}, 150);
        extraParams.put(key4, isPay ? payVal : authVal);
        PayReporter.reportWithPackageInfo(extraParams, context);
    }

    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        // One-shot: the first call unregisters the tracker, returns its data and drops it, and
        // later calls get a new empty SparseArray.
        if (activityInfoCache == null) {

            return new SparseArray<>();
        }
        activityInfoCache.unregister(context);
        SparseArray<ActivityInfo> activityInfos = activityInfoCache.getActivityInfos();
        activityInfoCache = null;

        return activityInfos;
    }

    public Context getContext() {
        return appContext;
    }

    public ISdkClient setClient(ISdkClient client) {
        // Returns its argument so the call can be chained.
        this.client = client;
        return client;
    }

    public ISdkClient setInitClient(ISdkClient initClient) {
        this.initClient = initClient;
        return initClient;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public ISdkClient getClient() {
        return client;
    }

    public SdkCallQueue getInitializer() {
        return initializer;
    }

    /**
     * Returns the live static set, not a copy.
     */
    public static Set getInterceptMethods() {
        return interceptMethods;
    }

    public static Set getRefreshMethods() {
        return refreshMethods;
    }

    public SdkInitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * Returns the live map, so changes made by callers reach initSdk.
     */
    public Map getExtraParams() {
        return extraParams;
    }

    public int getAppType() {
        return appType;
    }
}
