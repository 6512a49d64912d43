/*
 * Vivo client that finishes startup and routes the SDK calls to the UnionSdkCore singleton.
 * initSdk runs the base setup first and then, only in the configured process, initializes the core
 * with the configInfo the base has filled. The core connection is deferred until the player agrees
 * to privacy. Most other methods forward their arguments unchanged to a matching core method.
 * getUserInfo instead reads from PluginRegistry.
 */
package com.vivo.unionsdk.client.impl;

import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class VivoSdkClient extends BaseSdkClient {
    @Override
    public void initSdk(Context context, String gameCode, Map<String, String> params, SdkInitCallback sdkCallback, InitCallback initCallback) {
        // Must run first: it fills configInfo and sets otherProcess, both of which are read below.
        super.initSdk(context, gameCode, params, sdkCallback, initCallback);

        if (otherProcess) {
            // In a secondary process this logs and skips core initialization entirely.
            LOG.d(XorStringDecoder.decode(new byte[]{}, 115), XorStringDecoder.decode(new byte[]{}, 32));
            return;
        }

        // The same configInfo the base filled from params is passed, with its app type already
        // defaulted to 1 if it was -1.
        UnionSdkCore.getInstance().init(context, gameCode, false, configInfo);
    }

    /** With the player's consent the connection to the service, held back until then, starts. */
    @Override
    public void onPrivacyAgreed(Context context) {
        // The base launch report goes out before the connection starts.
        super.onPrivacyAgreed(context);
        UnionSdkCore.getInstance().startConnection();
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a secondary process the handler is not registered; most other forwarding methods here
        // do not check this flag.
        if (otherProcess) {
            return;
        }
        UnionSdkCore.getInstance().registerMissOrderHandler(context, missOrderEventHandler);
    }

    @Override
    public void cancelVibrate() {
        // Replaces the base no-op; vibration control goes through the core.
        UnionSdkCore.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        UnionSdkCore.getInstance().exit(activity, exitCallback);
    }

    @Deprecated
    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillCallback) {

    }

    @Override
    public void gameVibrate(int strength) {
        UnionSdkCore.getInstance().vibrate(strength);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback realNameInfoCallback) {
        UnionSdkCore.getInstance().queryRealNameInfo(activity, realNameInfoCallback);
    }

    @Override
    public PluginInfo getUserInfo(String packageName) {
        // Looked up by package name in the plugin registry rather than through UnionSdkCore.
        return PluginRegistry.getInstance().findPlugin(packageName);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkCore.getInstance().jumpTo(jumpType);
    }

    @Override
    public void login(Activity activity) {
        // Login opens the account page through the core; the result is delivered through the
        // callback registered with registerAccountCallback.
        UnionSdkCore.getInstance().jumpToAccountPage(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // payForGame, payV2 and payNowV2 each reach a different core entry point: pay,
        // payWithOrder and payWithType.
        UnionSdkCore.getInstance().pay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType) {
        // The payType chosen by the caller is passed on unchanged.
        UnionSdkCore.getInstance().payWithType(activity, payInfo, payCallback, payType);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayCallback) {
        UnionSdkCore.getInstance().signPay(activity, signPayInfo, signPayCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionSdkCore.getInstance().payWithOrder(activity, payInfo, payCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // Withholding payments go to the agreement-based core method, not the plain pay path.
        UnionSdkCore.getInstance().payWithAgreement(activity, payInfo, payCallback);
    }

    @Override
    public void queryOrderResult(String transNo) {
        // The transaction number is passed on as given; results reach the handler registered
        // through registerOrderResultEventHandler.
        UnionSdkCore.getInstance().requestMissOrders(transNo);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callBack) {
        UnionSdkCore.getInstance().queryVibrateStatus(callBack);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        UnionSdkCore.getInstance().recharge(activity, rechargeInfo, payCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        UnionSdkCore.getInstance().addAccountCallback(activity, accountCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openid, String token, String nick, String userData) {
        // Replaces the base version entirely and does not call super, so activity states 3 and 4
        // are not set on this path.
        UnionSdkCore.getInstance().registerAccount(activity, openid, token, nick, userData);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // The core keeps both the context and the handler passed here.
        UnionSdkCore.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void reportOrderComplete(List<String> orderNoList, boolean isFinished) {
        UnionSdkCore.getInstance().reportCompleteOrders(orderNoList);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // Role info goes to the core, replacing the base no-op.
        UnionSdkCore.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionSdkCore.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void reset() {
        // Reset releases the core rather than clearing any state held in this client.
        UnionSdkCore.getInstance().release();
    }

    @Override
    public void sendCommand(Context context, String command, String params, VivoCallback callback) {
        // The command and params strings reach the core unchanged, and so does the callback.
        UnionSdkCore.getInstance().callVivoUnion(context, command, params, callback);
    }

    @Override
    public void showCoolLight(int standingColor) {
        // Light colour is forwarded to the core, replacing the base no-op.
        UnionSdkCore.getInstance().showCoolLight(standingColor);
    }
}
