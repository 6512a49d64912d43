/*
 * Base client behind the SDK interface, with startup gated by process and a small shared state.
 * initSdk loads the config from the params map and checks that it runs on the main thread with an
 * app id. It then records in otherProcess whether the current process differs from the configured
 * one. Only in the configured process does it start the managers, refresh the device flags and
 * install the hook, whose task loads modules and reports completion. Activity state moves to 1 at
 * start, 2 when modules are loaded, and 3 then 4 on login registration. Several methods have empty
 * bodies here and are overridden by VivoSdkClient.
 */
package com.vivo.unionsdk.client.impl;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.Initializer;
import com.vivo.unionsdk.activity.tracking.ActivityStateManager;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.action.dispatch.ActionFactory;
import com.vivo.unionsdk.cache2.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientContext;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true by checkMainProcess when the process names differ and never cleared in this
     * class; initSdk and subclass methods return early while it is true.
     */
    protected boolean otherProcess;
    /**
     * Filled from the params map on each initSdk call; subclasses hand this same object on to
     * their core after super.initSdk.
     */
    protected VivoConfigInfo configInfo = new VivoConfigInfo();

    // Only the configured process (package name by default) runs the full initialization.
    private boolean checkMainProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // Throws rather than returning when called off the main thread; a thread with no looper
        // gets null here and fails too.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 151));
        }

        // A null or empty app id is rejected before any process check is made.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(XorStringDecoder.decode(new byte[]{}, 57));
        }

        String configProcess = configInfo.getProcessName();
        // Example: with no processName configured and package com.example.game, a process named
        // com.example.game:remote does not match below and is marked as another process.
        if (TextUtils.isEmpty(configProcess)) {
            configProcess = context.getPackageName();
        }

        // -1 means unset and becomes 1; this changes the caller's config object in place.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        String realProcess = Helpers.getCurrentProcessNameNew(context);
        String msg = XorStringDecoder.decode(new byte[]{}, 143) + configProcess + StringDecoder.decodeString(new byte[]{}, 219) + realProcess;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 150), msg);
        // If realProcess is null, equals returns false, so an unknown process name also counts as
        // another process.
        if (!configProcess.equals(realProcess)) {
            otherProcess = true;
            return false;
        }

        return true;
    }

    @Override
    public void initSdk(final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkCallback, InitCallback initCallback) {
        configInfo.fromMap(params);
        configInfo.setInitCallback(initCallback);

        // Runs before the process check, so secondary processes configure Initializer too.
        Initializer.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        // The boolean result is ignored; the outcome is read from otherProcess just below.
        checkMainProcess(context, appId, configInfo);

        if (otherProcess) {
            return;
        }

        Wave.init();
        SdkBootstrap.init(context);

        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);

        // The flag is stored inside the refresh callback, whenever ConfigManager invokes it, not
        // on this line.
        initDeviceFlags(context);

        AuthManager.getInstance().setToken(appId);
        // State 1 marks initialization as started; registerLoginInfo relies on the state staying
        // at or below 2 until login.
        ActivityStateManager.getInstance().setState(1);

        // The task is the only place that calls onInitFinished, so initialization finishes only
        // once HookInstaller runs it.
        HookInstaller.install(context, params.get(StringDecoder.decodeString(new byte[]{}, 40)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder.decodeString(new byte[]{}, 212), XorStringDecoder.decode(new byte[]{}, 201));
                // Modules load with the context held by ClientContext, not with the context
                // argument passed to initSdk.
                ModuleLoader.loadModules(ClientContext.getContext(), params);

                // The state is set to 2 before the callback, so code reacting to onInitFinished
                // already sees it.
                ActivityStateManager.getInstance().setState(2);
                sdkCallback.onInitFinished();
            }
        });
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        Map<String, String> trace = new HashMap<String, String>();
        trace.put(XorStringDecoder.decode(new byte[]{}, 14), XorStringDecoder.decode(new byte[]{}, 223));
        // The caller's package name is stored under two trace keys and is also passed directly to
        // the jump.
        trace.put(StringDecoder.decodeString(new byte[]{}, 200), activity.getPackageName());
        trace.put(StringDecoder.decodeString(new byte[]{}, 137), activity.getPackageName());
        trace.put(XorStringDecoder.decode(new byte[]{}, 157), XorStringDecoder.decode(new byte[]{}, 127));
        trace.put(StringDecoder.decodeString(new byte[]{}, 224), StringDecoder.decodeString(new byte[]{}, 193));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decodeString(new byte[]{}, 107), activity.getPackageName(), trace);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openid, String token, String nick, String userData) {
        // Advance the state past initialization only if it has not moved on yet.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            // Both steps are applied in order and end at 4; a state already above 2 is left alone,
            // so repeated calls change nothing.
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    private void initDeviceFlags(final Context context) {
        // The config key, and the preference key below, depend on whether the device passes the
        // vendor check.
        final String key = Helpers.isVivoMobile() ? StringDecoder.decodeString(new byte[]{}, 95) : StringDecoder.decodeString(new byte[]{}, 96);

        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshCallback() {
            @Override
            public void onRefreshed() {
                // A missing key yields "", which leaves the flag false.
                String configValue = ConfigManager.getInstance().getConfig(key, "");
                boolean flag = false;
                if (!TextUtils.isEmpty(configValue)) {
                    // Example: a config value listing several product names that includes this
                    // device's product name gives true, and so does a value containing the fixed
                    // marker.
                    if (configValue.contains(StringDecoder.decodeString(new byte[]{}, 61)) || configValue.contains(Device.getProductName())) {
                        flag = true;
                    }
                }

                // Written on every refresh, so a later false overwrites an earlier true.
                ChannelPrefs.getInstance(context).putBoolean(key, flag);
            }
        });
    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void doAuthentication(AuthenticCallback authCallback, Activity context, String gameCode) {
        // The authentication flow and its result delivery are left entirely to AuthManager.
        AuthManager.getInstance().startAuth(authCallback, context, gameCode);
    }

    @Override
    public void doCall(SdkCall call) {
        // ActionFactory picks the action from the call, and that action runs with this client as
        // its receiver.
        ActionFactory.create(call).execute(this, call);
    }

    @Override
    public void gameVibrate(int strength) {

    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // The callback is only registered here; ChannelInfoManager delivers the channel info
        // later.
        ChannelInfoManager.getInstance().registerCallback(callback);
    }

    @Override
    public String getVersion() {
        return StringDecoder.decodeString(new byte[]{}, 51);
    }

    @Override
    public void onCrash(Throwable throwable) {
        CrashReporter.getInstance().report(throwable, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // The launch report is sent only after the player agrees to the privacy terms.
        Initializer.getInstance().reportLaunch(context);
    }

    /**
     * No-op here; VivoSdkClient forwards this payment call to UnionSdkCore.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayCallback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    /**
     * No-op here; VivoSdkClient releases its core on reset.
     */
    @Override
    public void reset() {

    }

    /**
     * No-op here; VivoSdkClient passes the command to UnionSdkCore unchanged.
     */
    @Override
    public void sendCommand(Context context, String command, String params, VivoCallback callback) {

    }

    @Override
    public void showCoolLight(int standingColor) {

    }

}
