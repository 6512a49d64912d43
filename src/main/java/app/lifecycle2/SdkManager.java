package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.config.RemoteConfigCache;
import device.id.DeviceIdHelper;
import device.id.DeviceIdLoader;
import modules.ModuleLifecycle;
import registry.Injector;
import sdk.SdkLifecycle;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.PrefsStore;
import app.report.AnalyticsManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The SDK layer's hub: the application, the activity on top, readiness and status listeners.
 * The Application hands itself over with {@link #attach} and {@link #onCreate}; both, and each activity's lifecycle,
 * go on to the modules that the {@code registry.InstanceCache} tables register ({@link SdkLifecycle},
 * {@link ModuleLifecycle}).
 */
public final class SdkManager {
    private static final SdkManager instance = new SdkManager();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private boolean initialized;
    private volatile boolean agreed;
    private final List<ResultCallback> readyCallbacks = new ArrayList<>();
    private final List<StatusListener> statusListeners = new ArrayList<>();

    public interface ResultCallback {
        void onResult(int resultCode);
    }

    /** Two values that a step hands on, such as a result and its detail. */
    public interface PairCallback {
        void onPairResult(String first, String second);
    }

    public interface StatusListener {
        void onStatus(ConfigType configType, TrackAction trackAction);
    }

    public static SdkManager sharedInstance() {
        return instance;
    }

    /** Hands one lifecycle step to the registered SDK module and to each registered module, where the tables have them. */
    static void toModules(Consumer<SdkLifecycle> sdkStep, Consumer<ModuleLifecycle> moduleStep) {
        SdkLifecycle sdk = Injector.INSTANCE.get(SdkLifecycle.class);
        if (sdk != null) {
            sdkStep.accept(sdk);
        }
        for (ModuleLifecycle module : Injector.INSTANCE.getAll(ModuleLifecycle.class)) {
            try {
                moduleStep.accept(module);
            } catch (RuntimeException e) {
                // a step that stops where its path hangs on a hidden name (the analytics plug-in list's channel) ends here
                Logger.logError(SdkManager.class.getSimpleName(), module.getClass().getName() + ": " + e);
            }
        }
    }

    public void attach(Application application) {
        this.application = application;
        StartClock.start();
        MmkvStore.init(application);
        PrefsStore.init(application);
        Context base = application.getBaseContext();
        toModules(sdk -> sdk.onApplicationAttachBaseContext(application, base),
                module -> module.onApplicationAttach(application, base));
    }

    public void onCreate(Application application) {
        this.application = application;
        AnalyticsManager.getInstance().init(application);
        AnalyticsManager.getInstance().onApplicationStart(application);
        // the OAID SDK's id, once it answers, is what the stable device id is made from
        new DeviceIdLoader().requestDeviceId(application, DeviceIdHelper.getInstance()::refreshDeviceId);
        startVivoUnion(application);
        toModules(sdk -> {
            sdk.ensureInitialized();
            sdk.onApplicationCreate(application);
            sdk.init2(application);
        }, module -> {
            module.onModuleStart();
            module.onApplicationCreate(application);
        });
        // each module's init comes last: after every attach (where a plug-in list is read, even when one has failed)
        // and after the application's create (where a plug-in pre-initialises)
        toModules(sdk -> { }, module -> module.onContextInit(application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lastActivity = new WeakReference<>(activity);
                toModules(sdk -> sdk.onActivityCreate(activity), module -> module.onActivityCreate(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
                lastActivity = new WeakReference<>(activity);
                AnalyticsManager.getInstance().onActivityResumed(activity);
                toModules(sdk -> sdk.onActivityResume(activity), module -> module.onActivityResume(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AnalyticsManager.getInstance().onActivityPaused(activity);
                toModules(sdk -> sdk.onActivityPause(activity), module -> module.onActivityPause(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
                toModules(sdk -> { }, module -> module.onActivityDestroy(activity));
            }
        });
        List<ResultCallback> ready;
        synchronized (this) {
            initialized = true;
            ready = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (ResultCallback callback : ready) {
            callback.onResult(0);
        }
    }

    /**
     * Starts the vivo union SDK; the player's consent follows through {@code account.sdk.LoginManager}. The game's vivo
     * app id comes with the pay channel's settings, not built yet: the package name stands in. The SDK's own interface
     * self-check compares hidden names, so in this build it stops the start, which is logged.
     */
    private void startVivoUnion(Application application) {
        try {
            VivoUnionSDK.initSdk(application, application.getPackageName(), false);
        } catch (RuntimeException e) {
            Logger.logError("SdkManager", "vivo union SDK not started: " + e);
        }
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /** The resumed activity on top, or null. */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getActivity() {
        return getTopActivity();
    }

    /** The activity most recently created or resumed, even when none is on top now. */
    public Activity getLastActivity() {
        return lastActivity.get();
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Calls back with 0 once the application has been created: at once when it has. */
    public void whenReady(ResultCallback callback) {
        synchronized (this) {
            if (!initialized) {
                readyCallbacks.add(callback);
                return;
            }
        }
        callback.onResult(0);
    }

    /** Whether the player has agreed to the privacy terms; the privacy flow gives that consent. */
    public boolean isAgreed() {
        return agreed;
    }

    public void setLogEnabled(boolean enabled) {
        RemoteConfigCache.getInstance().setEnabled(enabled);
    }

    public synchronized void addEventListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    /** An attribution result (ad, channel, code): logged, then every status listener is told. */
    public void reportAction(String ad, String channelId, int code) {
        Logger.logInfo(SdkManager.class.getSimpleName(), ad + " " + channelId + " " + code);
        List<StatusListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(statusListeners);
        }
        for (StatusListener listener : listeners) {
            listener.onStatus(ConfigType.DEFAULT, TrackAction.DEFAULT);
        }
    }

    /** The privacy policy, shown through the game bridge's agreement command. */
    public void showPrivacy() {
        com.pay.sdk.GameBridge.getInstance().openPrivacyPolicy();
    }

    /** The user config handed over at start; none is, so its readers fall back to the file they know. */
    public app.config6.XmlMap getUserConfig() {
        return null;
    }
}
