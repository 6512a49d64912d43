/*
 * Keeps process-wide account state for the SDK in one lazily created instance: the application
 * context, package name and app type set by init, the last resumed tracked activity, and login
 * callbacks keyed by the canonical class name of the registering activity. init must run first,
 * because it registers the lifecycle listener that maintains currentActivity, the foreground flag
 * and the resumed map, and drops an activity class's callback on destroy. notifyLoginResult saves
 * a preference, updates ConfigStore and passes the result to each non-null registered callback,
 * reporting login and cancel outcomes through PayReporter. openUrl launches a client activity,
 * preferring the last resumed tracked activity as the starting point.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

    private static AccountManager instance;
    private Context appContext;
    private String packageName;
    private int appType;
    private boolean foreground;
    private Activity currentActivity = null;
    /**
     * Maps canonical class name to whether that class was last resumed; resume sets true only for
     * tracked classes, any pause sets false, and entries are never removed.
     */
    private HashMap<String, Boolean> resumedActivities = new HashMap<>();
    /**
     * Created on first registration; because keys are class names, a second activity of the same
     * class replaces the earlier callback.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private PluginInfo loginInfo;

    public PluginInfo getLoginInfo() {
        return this.loginInfo;
    }

    /**
     * True while some class was resumed and not yet paused; an empty map gives false.
     */
    public boolean hasResumedActivity() {
        return this.resumedActivities.containsValue(true);
    }

    /**
     * Synchronized only around lazy creation, so concurrent first calls share one instance; the
     * other methods have no locking.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo config) {
        // A second init keeps the first context and settings and registers no second lifecycle
        // listener.
        if (this.appContext != null) {
            LOG.w(XorStringDecoder.decode(new byte[]{}, 10), XorStringDecoder.decode(new byte[]{}, 120));
            return;
        }

        this.appContext = context.getApplicationContext();
        this.packageName = this.appContext.getPackageName();
        this.appType = config.getAppType();

        String tag = XorStringDecoder.decode(new byte[]{}, 188);
        String msg = StringDecoder.decodeString(new byte[]{}, 235) + this.packageName + XorStringDecoder.decode(new byte[]{}, 126) + this.appType;
        LOG.i(tag, msg);

        // The cast requires the application context to be an Application, otherwise a
        // ClassCastException is thrown here.
        this.registerLifecycle((Application) this.appContext);
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }

        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        // getCanonicalName returns null for anonymous and local classes, so all such activities
        // share the single null key.
        this.callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    public void notifyLoginResult(int result, PluginInfo info, int cmd) {

        if (this.appContext != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            // Only a successful result with info stores true; any other outcome stores false, and
            // nothing is written before init.
            boolean withUsername = result == 0 && info != null;
            sp.edit().putBoolean(XorStringDecoder.decode(new byte[]{}, 16), withUsername).commit();
        }

        if (info != null) {
            ConfigStore.getInstance(this.appContext).setPackage(info.getEffectivePackage());
        }

        if (this.callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }

                // Null keys only skip this log line; their callback is still invoked below.
                if (entry.getKey() == null || !(entry.getKey() instanceof String)) {
                    // ignore
                } else {
                    String key = entry.getKey();
                    String tag = StringDecoder.decodeString(new byte[]{}, 117);
                    String msg = StringDecoder.decodeString(new byte[]{}, 248) + key;
                    LOG.d(tag, msg);
                }

                String tag = XorStringDecoder.decode(new byte[]{}, 23);
                String msg = XorStringDecoder.decode(new byte[]{}, 167) + callback.toString();
                LOG.d(tag, msg);

                // Result 0 with info reports a login; 2 reports a logout with cmd and sends no
                // report; anything else, including 0 with null info, is a cancel. For example,
                // result 1 calls onVivoAccountLoginCancel and reportLogin(1, null, null).
                if (result == 0 && info != null) {
                    callback.onVivoAccountLogin(info.getOpenId(), info.getToken(), info.getUsername());
                    this.reportLogin(result, info.getEffectivePackage(), info.getToken());
                } else if (result == 2) {
                    callback.onVivoAccountLogout(cmd);
                } else {
                    callback.onVivoAccountLoginCancel();
                    this.reportLogin(result, null, null);
                }
            }
        }
    }

    private void reportLogin(int result, String pkg, String token) {
        // Result 2 would leave event null, but notifyLoginResult never calls this with 2, so one
        // of the two events is always chosen.
        String event = null;
        if (result == 0) {
            event = StringDecoder.decodeString(new byte[]{}, 212);
        } else if (result != 2) {
            event = XorStringDecoder.decode(new byte[]{}, 87);
        }

        HashMap<String, String> info = new HashMap<>();
        info.put(StringDecoder.decodeString(new byte[]{}, 239), XorStringDecoder.decode(new byte[]{}, 80));
        info.put(StringDecoder.decodeString(new byte[]{}, 32), event);
        info.put(XorStringDecoder.decode(new byte[]{}, 156), XorStringDecoder.decode(new byte[]{}, 18));

        // Sends the manager's own app type and package together with the effective package and
        // token from the login, which are null for a cancel.
        PayReporter.reportWithAppInfoExtra(info, this.appContext, this.appType, this.packageName, pkg, token);
    }

    public void reportEvent(String event) {
        // Only whether the event is empty or null is used, to choose between two fixed values; its
        // text is not sent.
        PayReporter.reportEvent(this.appContext, StringDecoder.decodeString(new byte[]{}, 161), new String[]{TextUtils.isEmpty(event) ? StringDecoder.decodeString(new byte[]{}, 221) : XorStringDecoder.decode(new byte[]{}, 175)});
    }

    public void openUrl(Activity activity, String url, int webType) {
        // Non-network URLs return silently without opening anything.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(XorStringDecoder.decode(new byte[]{}, 243), String.valueOf(1001));
        params.put(StringDecoder.decodeString(new byte[]{}, 56), url);
        params.put(XorStringDecoder.decode(new byte[]{}, 239), String.valueOf(webType));

        // Falls back to the passed activity when no tracked activity has resumed or the last one
        // was destroyed; the package name below always comes from the passed activity, so it must
        // be non-null.
        Activity target = this.currentActivity == null ? activity : this.currentActivity;

        JumpUtils.jumpToClientActivity(target, StringDecoder.decodeString(new byte[]{}, 106), activity.getPackageName(), params);
    }

    public void setLoginInfo(PluginInfo info) {
        this.loginInfo = info;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every callback except a tracked resume clears foreground, so it stays true only
                // until the next lifecycle event of any activity.
                AccountManager.this.foreground = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AccountManager.this.foreground = false;

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Check if tracked activity
                if (ActivityFilter.isTracked(activity.getClass().getCanonicalName())) {
                    AccountManager.this.currentActivity = activity;
                    AccountManager.this.foreground = true;
                    AccountManager.this.resumedActivities.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AccountManager.this.foreground = false;
                // Pause records false for every class, tracked or not.
                AccountManager.this.resumedActivities.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AccountManager.this.foreground = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AccountManager.this.foreground = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AccountManager.this.foreground = false;

                // Clearing the reference stops a destroyed activity from being used as the launch
                // target.
                if (AccountManager.this.currentActivity == activity) {
                    AccountManager.this.currentActivity = null;
                }

                if (AccountManager.this.callbacks != null) {
                    // Removal is by class name, so destroying one instance also drops the callback
                    // registered by another live instance of the same class.
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }
}
