/*
 * Builds the SDK client on a worker thread and hands it, with a status code, to one callback. When
 * config, device and SDK level allow it, a client from a downloaded plugin is tried; otherwise, or
 * when that yields null, the built-in default client is built. A 5-second UI-thread timer delivers
 * a default client instead if resolution has not finished in time. takeCallback hands the callback
 * out once, so whichever path reaches it first reports and the other finds null. Status 0 means a
 * plugin attempt returned a client, 1 no plugin attempt, 2 a null plugin client, 3 timeout.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.version.PluginRegistry;
import com.vivo.unionsdk.version.VersionInfo;
import com.vivo.unionsdk.version.check.VersionCheck;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLauncher {

    /**
     * Cleared by takeCallback after the first delivery, so it is non-null only until someone
     * answers.
     */
    private ClientLauncher.ClientCallback callback;

    /**
     * Holds the degrade client of whichever policy ran last, while the client passed to the
     * callback comes from createClient; getClient returns this one.
     */
    private ISdkClient client;

    public ClientLauncher() {}

    private ISdkClient createDefaultClient(Context context, int initConfig) {
        IClientPolicy policy = new ClientPolicyImpl();
        // Overwrites the field even when a plugin attempt already set it, as after a timeout or a
        // fallback.
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkClientManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, XorStringDecoder.decode(new byte[]{}, 124), activityInfo, initConfig);
    }

    private ISdkClient createPluginClient(Context context, VersionInfo versionInfo, int initConfig) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null, which resolveClient reports as status 2 and then replaces
        // with the default client.
        if (!PluginLoader.install(context, versionInfo)) {
            return null;
        }
        ClassLoader pluginClassLoader = PluginLoader.loadPlugin(context, versionInfo);
        // The policy class is looked up through the plugin's class loader and built with its
        // no-arg constructor; a missing class or constructor throws, which createClientSafely
        // catches.
        IClientPolicy policy = (IClientPolicy) Class.forName(XorStringDecoder.decode(new byte[]{}, 224), false, pluginClassLoader).newInstance();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkClientManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, XorStringDecoder.decode(new byte[]{}, 84), activityInfo, initConfig);
    }

    private void resolveClient(Context context, int initConfig) {
        boolean pluginEnabled = TextUtils.equals(ConfigManager.getInstance().getConfig(XorStringDecoder.decode(new byte[]{}, 99), XorStringDecoder.decode(new byte[]{}, 86)), XorStringDecoder.decode(new byte[]{}, 82));
        ConfigManager configManager = ConfigManager.getInstance();
        // Minimum Android SDK level for the plugin path, falling back to 23 when the config is
        // absent, so a device on level 22 then never tries the plugin.
        int version = Helpers.stringToInt(configManager.getConfig(XorStringDecoder.decode(new byte[]{}, 22), String.valueOf(23)), 23);
        boolean thirdApp = Helpers.isThirdApp();
        int status = 1;
        ISdkClient client;
        // The plugin client is only tried for third-party apps with the feature enabled on a recent enough SDK level.
        if (thirdApp && pluginEnabled && Build.VERSION.SDK_INT >= version) {
            // The update check runs only when isVivoMobile is false, and always before the current
            // version is read.
            if (!Helpers.isVivoMobile()) {
                VersionCheck.checkUpdate(context);
            }
            VersionInfo currentVersion = PluginRegistry.getInstance(context).getCurrentVersion();
            if (currentVersion != null) {
                LOG.d(XorStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 178) + currentVersion.packageName);
                client = createClientSafely(context, currentVersion, initConfig);
                if (client == null) {
                    status = 2;
                } else {
                    status = 0;
                }
                // A stability report goes out for each plugin attempt, with status 0 or 2.
                StabilityReporter.report(context, status, currentVersion.packageName, 1);
            } else {
                client = null;
            }
        } else {
            client = null;
        }
        if (client == null) {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 150));
            client = createDefaultClient(context, initConfig);
        }
        // If the timeout already took the callback, the client built here is not delivered.
        ClientLauncher.ClientCallback ready = takeCallback();
        if (ready != null) {
            ready.onClientReady(client, status);
        }
    }

    private ISdkClient createClientSafely(Context context, VersionInfo versionInfo, int initConfig) {
        // Any Throwable, errors included, is reported and replaced with the default client, so
        // this returns null only when install fails, and a caught failure still counts as status
        // 0.
        try {
            return createPluginClient(context, versionInfo, initConfig);
        } catch (Throwable th) {
            CrashReporter.getInstance().report(th, false);
            return createDefaultClient(context, initConfig);
        }
    }

    public void launch(final Context context, ClientLauncher.ClientCallback clientCallback, final int initConfig) {
        this.callback = clientCallback;
        // Falls back to the default client if resolving takes longer than 5 seconds.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                ClientLauncher.ClientCallback ready = takeCallback();
                if (ready != null) {
                    ready.onClientReady(createDefaultClient(context, initConfig), 3);
                }
            }
        };
        // The timer is posted before the worker starts, so it is already pending when resolution
        // finishes.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                resolveClient(context, initConfig);
                // Even if the timer already ran, takeCallback has let only one of the two paths
                // answer.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    /** The callback is answered once: by the resolved client or by the timeout, whichever takes it first. */
    private synchronized ClientLauncher.ClientCallback takeCallback() {
        // The method is synchronized, so the timer and the worker cannot both read a non-null
        // callback.
        ClientLauncher.ClientCallback taken = callback;
        callback = null;
        return taken;
    }

    public ISdkClient getClient() {
        return this.client;
    }

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int status);
    }
}
