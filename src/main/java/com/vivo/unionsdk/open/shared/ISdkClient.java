/*
 * Contract between the public entry point and whichever client is loaded: start-up and privacy,
 * account, payments and missed orders, real-name and channel data, device features such as light
 * and vibration, service pages, and free-form commands. Most methods return nothing and report
 * through the callback or handler passed in; only getVersion and getUserInfo return values
 * directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What an SDK client does for the game; {@code VivoUnionSDK} reaches the loaded one through a queueing proxy. */
public interface ISdkClient {
    /**
     * Receives two callbacks: sdkCallback hears that the client finished starting, while
     * initCallback is the game's own and is passed along with the rest.
     */
    void initSdk(Context context, String appId, Map<String, String> params, SdkInitCallback sdkCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable throwable);

    String getVersion();

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String token, String nick, String userData);

    void login(Activity activity);

    PluginInfo getUserInfo(String packageName);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Same arguments as payV2 plus an int payType.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    /**
     * The registered handler receives the orders paid but not yet delivered; the two calls below
     * work by transaction number.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String transNo);

    void reportOrderComplete(List<String> transNos, boolean isToken);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void doAuthentication(AuthenticCallback callback, Activity activity, String gameCode);

    /**
     * Generic entry for SdkCall: the call object carries its name, context and callback, and the
     * answer comes back through that callback.
     */
    void doCall(SdkCall call);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void showCoolLight(int standingColor);

    void gameVibrate(int strength);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * Free-form command by name with a string of parameters; the result returns through
     * VivoCallback as a name, a code and data.
     */
    void sendCommand(Context context, String command, String params, VivoCallback callback);

    void reset();
}
