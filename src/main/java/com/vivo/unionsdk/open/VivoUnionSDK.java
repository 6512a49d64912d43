/*
 * Static front door for the game: initSdk hands the app id and a fresh default config to the
 * client manager, and each other method forwards its arguments unchanged to the manager's proxy
 * client. Apart from the debug flag set on the log, nothing here keeps state.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The game's entry to the vivo union SDK. {@link #initSdk} loads the client; every other call goes to the client
 * through a proxy that queues it until the client has started.
 */
public final class VivoUnionSDK {
    private VivoUnionSDK() {
    }

    /**
     * Looked up on each call rather than cached, so each call uses whatever proxy the manager
     * holds at that moment.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        // Set before init so that any logging during init already sees the game's debug choice.
        LOG.DEBUG = debug;
        SdkClientManager.getInstance().init(context, appId, new VivoConfigInfo());
    }

    /**
     * Forwarded like the rest; nothing here checks that initSdk ran first.
     */
    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    /**
     * The public name differs from the client's: missed-order handlers are registered as
     * order-result event handlers.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isToken) {
        client().reportOrderComplete(transNos, isToken);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
