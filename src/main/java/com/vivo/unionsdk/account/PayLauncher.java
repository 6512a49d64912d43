/*
 * Decides how a pay or account-page request proceeds, based on the version code from
 * Helpers.getAppVersionCode, the Helpers.isVivoMobile check and two config values. The entry
 * points startPay, startPayWithInfo and jumpToPayPage each reset state and record a pay type (0, 1
 * or 2) with its activity, info and callback. Each then sends a jump command, opens a client
 * activity by URL, or routes to finishWithResult. Later, onPayStateChanged and resumePendingPay
 * replay the stored request through notifyPayResult or report failure through notifyPayFailed, and
 * both of these reset the stored state afterwards. The jumpInProgress and payInProgress flags
 * block repeated starts until clearPending, a matching failure report, or a reset with no version
 * found clears them.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.PayRecord;
import com.vivo.unionsdk.client2.PluginServiceClient;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 支付调用类，根据本地应用版本选择不同的支付方式
 */
class PayLauncher {
    /**
     * Held as the application context so this object keeps no activity alive. It is used for
     * version lookups, toasts and this app's package name.
     */
    private final Context appContext;

    private VivoPayCallback m_payCallback;
    private VivoPayInfo m_payInfo;

    private Activity m_activity;
    /**
     * -1 when idle, 0 after startPay, 1 after startPayWithInfo and 2 after jumpToPayPage. It
     * selects the branch taken in notifyPayResult and notifyPayFailed.
     */
    private int m_payType = -1;

    /**
     * Set by startPayWithInfo. While true, later startPayWithInfo calls return true at once;
     * clearPending or a type-1 failure clears it.
     */
    private boolean payInProgress = false;
    /**
     * Only read for type 2, where notifyPayResult passes it to startPayWithType.
     */
    private int payChannel = -1;
    /**
     * The startPay counterpart of payInProgress, cleared by clearPending or a type-0 failure.
     */
    private boolean jumpInProgress = false;
    /**
     * Set when onPayStateChanged reports an active state; resumePendingPay replays the request
     * once and clears it.
     */
    private boolean resultPending = false;

    public PayLauncher(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 重置状态位
     */
    private void resetState() {
        m_payType = -1;

        m_payInfo = null;
        m_payCallback = null;
        payChannel = -1;

        m_activity = null;

        // The in-progress flags survive a reset unless the version lookup gives 0 or below; then
        // clearPending drops both.
        int versionCode = Helpers.getAppVersionCode(appContext, XorStringDecoder.decode(new byte[]{}, 237));
        if (versionCode <= 0) {
            clearPending();
        }
    }

    /**
     * True only when a version is found, it is below 600 and isVivoMobile holds; for example, 450
     * on such a device makes startPay return true early.
     */
    private boolean isOldVivoRom() {
        int versionCode = Helpers.getAppVersionCode(appContext, XorStringDecoder.decode(new byte[]{}, 106));
        if (versionCode < 0) {
            return false;
        } else if (versionCode < 600 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    /**
     * 清除进行中的状态
     */
    public void clearPending() {
        jumpInProgress = false;
        payInProgress = false;
    }

    /**
     * 不带支付信息的支付
     *
     * @return true, 已在进行中或需按本地流程处理
     */
    public boolean startPay(Activity activity, int payMode) {
        LOG.i(StringDecoder.decode(new byte[]{}, 8), XorStringDecoder.decode(new byte[]{}, 184) + payMode + XorStringDecoder.decode(new byte[]{}, 84) + activity);

        // The reset runs before the duplicate check, so a repeated call also clears the activity
        // and type stored by the call still running.
        resetState();
        resultPending = false;

        // 避免重复点击
        if (jumpInProgress || isOldVivoRom()) {
            return true;
        }
        jumpInProgress = true;

        m_payType = 0;
        m_activity = activity;

        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 118));
        // An empty or unparsable config value leaves -1, which any found version satisfies.
        String ourOldestSupport = ConfigManager.getInstance().getConfig(XorStringDecoder.decode(new byte[]{}, 143), "");
        // parseBoolean on the empty default gives false, which makes the last support clause pass
        // whatever the version.
        boolean ourAllowSysFallback = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 158), ""));
        int ourSupportAppVersionCode = -1;
        if (!TextUtils.isEmpty(ourOldestSupport)) {
            try {
                ourSupportAppVersionCode = Integer.parseInt(ourOldestSupport);
            } catch (Exception e){
                LOG.e(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 219), e );
            }
        }

        // 本地版本是否满足当前支付模式
        boolean supportPayFromGCVersionCode = appVersionCode >= 0
            && (payMode != 0 || appVersionCode >= 9)
            && (payMode != 2 || appVersionCode >= 600)
            && (Helpers.isVivoMobile() || appVersionCode >= 600)
            && (Helpers.isVivoMobile() || appVersionCode >= ourSupportAppVersionCode || !ourAllowSysFallback);

        // 版本不满足时交由结果处理
        if (!supportPayFromGCVersionCode) {
            // Example: with isVivoMobile false and version 500, the fourth clause fails (500 <
            // 600) and this branch runs; with payMode 2, any version below 600 also lands here.
            finishWithResult(0, true);
            LOG.i(XorStringDecoder.decode(new byte[]{}, 176), XorStringDecoder.decode(new byte[]{}, 137));
            return false;
        }

        // A passing version below 600 implies isVivoMobile held. It returns true for local
        // handling and leaves jumpInProgress set.
        if (appVersionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 53), XorStringDecoder.decode(new byte[]{}, 169));
            sendJumpCommand(activity);
        } else {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 184), XorStringDecoder.decode(new byte[]{}, 187));
            return true;
        }
        return false;
    }

    /**
     * 检查页面所需版本，不满足时进入结果处理
     */
    public boolean checkActivityVersion(Activity activity) {
        m_activity = activity;
        // A missing version (negative) also counts as below 3370, so it goes to finishWithResult
        // with the toast flag true.
        if (Helpers.getAppVersionCode(activity, XorStringDecoder.decode(new byte[]{}, 59)) < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    public boolean hasJumpAbility() {
        return CommandClient.getInstance().checkApkAbility(XorStringDecoder.decode(new byte[]{}, 53));
    }

    public void resumePendingPay() {
        LOG.i(StringDecoder.decode(new byte[]{}, 200), XorStringDecoder.decode(new byte[]{}, 30) + m_payType + XorStringDecoder.decode(new byte[]{}, 203) + resultPending);

        // The replay happens at most once, since the flag is cleared whether or not it was set.
        if (resultPending) {
            notifyPayResult();
        }
        resultPending = false;
    }

    /**
     * 发送跳转命令
     */
    private void sendJumpCommand(Activity activity) {
        // Sends command id 25 with no extra data, addressed by the calling activity's package
        // name.
        JumpCommand jumpCmd = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
    }

    /**
     * 按支付类型继续之前的支付流程
     */
    private void notifyPayResult() {
        LOG.i(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 126) + m_payType);
        // Returning here also skips resetState, so the stored type and request stay in place.
        if (null == m_activity) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 114));
            return;
        }
        switch (m_payType) {
            case 0:
                UnionSdkCore.getInstance().jumpToAccountPage(m_activity);
                break;
            case 1:
                UnionSdkCore.getInstance().startPay(m_activity, m_payInfo, m_payCallback);
                break;
            case 2:
                UnionSdkCore.getInstance().startPayWithType(m_activity, m_payInfo, m_payCallback, payChannel);
            default:
                break;
        }

        // After the reset m_activity is null, so a second replay only logs.
        resetState();
    }

    /**
     * 根据支付状态处理逻辑
     * @return == true 需要pay loading
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {
        resetState();
        resultPending = false;

        // isFallbackAllowed short-circuits before payInProgress is set, so the local fallback path
        // never marks a pay as running.
        if (payInProgress || isFallbackAllowed(payMode)) {
            return true;
        }
        payInProgress = true;

        m_payType = 1;
        m_activity = activity;
        m_payInfo = payInfo;
        m_payCallback = payCallback;

        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 117));
        String ourOldestSupport = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 106), "");
        boolean ourAllowSysFallback = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(XorStringDecoder.decode(new byte[]{}, 91), ""));
        int ourSupportAppVersionCode = -1;
        if (!TextUtils.isEmpty(ourOldestSupport)) {
            try {
                ourSupportAppVersionCode = Integer.parseInt(ourOldestSupport);
            } catch (Exception e){
                LOG.e(XorStringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 159), e );
            }
        }

        // 带订单号或代扣的支付需要更高的本地版本
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800)
                || (payInfo.isWithHoldPay() && appVersionCode < 2110))) {
            // Example: a non-empty cpOrderNo at version 1700, or a withhold pay at version 2000,
            // ends here even if the general support test would pass.
            finishWithResult(0, true);
        } else if (appVersionCode >= 0
            && (payMode != 0 || appVersionCode >= 9)
            && (payMode != 2 || appVersionCode >= 600)
            && (Helpers.isVivoMobile() || appVersionCode >= 600)
            && (Helpers.isVivoMobile() || appVersionCode >= ourSupportAppVersionCode || !ourAllowSysFallback)) {
            // This is the same support test as in startPay. Passing versions below 600 return true
            // so the caller shows pay loading.
            if (appVersionCode < 600) {
                LOG.i(XorStringDecoder.decode(new byte[]{}, 205), XorStringDecoder.decode(new byte[]{}, 148));
                return true;
            }
            LOG.i(XorStringDecoder.decode(new byte[]{}, 230), XorStringDecoder.decode(new byte[]{}, 21));
            sendJumpCommand(activity);
        } else {
            finishWithResult(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 81));
        }
        return false;
    }

    /**
     * 检查支付页面所需版本，不满足时进入结果处理
     */
    public boolean checkPayVersion(Activity activity) {
        m_activity = activity;
        // Uses the activity as context; below 4200, including a missing version, it routes to
        // finishWithResult.
        if (Helpers.getAppVersionCode(activity, XorStringDecoder.decode(new byte[]{}, 49)) < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * 检查本地应用版本是否支持该功能
     */
    public boolean supportsPayFeature(Context context) {
        int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 90));
        // A missing version, reported as negative, gives false.
        return version >= 5320;
    }

    /**
     * 版本不满足时跳转到更新页面，并记录本次支付信息
     *
     * @return false 表示已跳转，true 表示未跳转
     */
    public boolean jumpToPayPage(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback,
        int channel, int payMode, boolean jumpBySecure) {
        resultPending = false;
        resetState();

        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 193));
        LOG.i(XorStringDecoder.decode(new byte[]{}, 235), XorStringDecoder.decode(new byte[]{}, 26) + appVersionCode);

        // Any of the four conditions below forces a jump. Example: version 1400 with jumpBySecure
        // true needs one. Version 1400 with no order number, no jumpBySecure and isVivoMobile true
        // does not.
        boolean needJump = false;
        if ((payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800)) {
            needJump = true;
        }

        if (appVersionCode < 21) {
            needJump = true;
        }

        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            needJump = true;
        }

        if (jumpBySecure && appVersionCode < 1500) {
            needJump = true;
        }
        // The URL jump starts from the current top activity rather than the activity passed in.
        Activity topActivity = UnionSdkCore.getInstance().getCurrentActivity();

        // Nothing is stored on this path, and state was already reset above, so a later replay has
        // no request to run.
        if (!needJump || topActivity == null) {
            LOG.w(XorStringDecoder.decode(new byte[]{}, 254), XorStringDecoder.decode(new byte[]{}, 55) + needJump + XorStringDecoder.decode(new byte[]{}, 234) + topActivity);
            return true;
        }

        // The request is stored so notifyPayResult can later call startPayWithType with the same
        // info, callback and channel.
        m_payType = 2;
        m_activity = activity;
        m_payInfo = payInfo;
        m_payCallback = payCallback;
        payChannel = channel;
        HashMap<String, String> params = new HashMap<String, String>();
        // The value 26 and the string "true" are appended as parameters to the decoded base URL,
        // and the page opens under this app's package name.
        params.put(XorStringDecoder.decode(new byte[]{}, 139), String.valueOf(26));
        params.put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(true));
        String url = UrlHelpers.appendParams(XorStringDecoder.decode(new byte[]{}, 250), params);
        JumpUtils.jumpToClientActivity(topActivity, url, appContext.getPackageName(), null);
        return false;
    }

    /**
     * 结果处理
     *
     * @param code
     */
    public void finishWithResult(int code, boolean showToast) {
        // Without a stored activity, no result is reported and no state changes.
        if (null == m_activity) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 242), XorStringDecoder.decode(new byte[]{}, 54));
            return;
        }

        boolean isFinishing = m_activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 238) + code
            + StringDecoder.decode(new byte[]{}, 66) + showToast + XorStringDecoder.decode(new byte[]{}, 52) + m_payType
            + StringDecoder.decode(new byte[]{}, 253) + isFinishing);

        // A finishing activity, or any code other than 0 and 101, reports at once: showToast true
        // goes to failure, false to replay. Otherwise, for example code 0 on a live activity, a
        // client page opens with 26 and showToast as parameters.
        if (isFinishing || (code != 0 && code != 101)) {
            if (showToast) {
                notifyPayFailed();
            } else {
                notifyPayResult();
            }
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(XorStringDecoder.decode(new byte[]{}, 88), String.valueOf(26));
            params.put(StringDecoder.decode(new byte[]{}, 255), String.valueOf(showToast));
            String url = UrlHelpers.appendParams(XorStringDecoder.decode(new byte[]{}, 43), params);
            JumpUtils.jumpToClientActivity(m_activity, url, appContext.getPackageName(), null);
        }
    }

    public void onPayStateChanged(boolean activityState, boolean showToast, int payStage) {
        LOG.i(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 11) + activityState
            + StringDecoder.decode(new byte[]{}, 69) + showToast + StringDecoder.decode(new byte[]{}, 207) + payStage);

        // An inactive state reports now. An active state defers the replay to resumePendingPay,
        // but when the current task is a PluginServiceClient it replays immediately and still sets
        // resultPending.
        if (!activityState) {
            if (showToast) {
                notifyPayFailed();
            } else {
                notifyPayResult();
            }

            // 记录当前时间
            if (!showToast) {
                // Only the replay path (no toast) records the current time in PayRecord.
                PayRecord.getInstance(appContext).saveTime(System.currentTimeMillis());
            }

        } else {
            if (UnionSdkCore.getInstance().getCurrentTask() instanceof PluginServiceClient) {
                notifyPayResult();
            }
            resultPending = true;
        }
    }

    /**
     * 支付失败时的处理
     */
    private void notifyPayFailed() {
        // Types 1 and 2 report -1 with an OrderResultInfo built from the stored info to the stored
        // callback. Type 0 removes a sign-pay callback instead. Only type 0 clears jumpInProgress
        // and only type 1 clears payInProgress; an idle type -1 matches no case and just resets.
        switch (m_payType) {
            case 0:
                UnionSdkCore.getInstance().removeSignPayCallback(StringDecoder.decode(new byte[]{}, 135));
                jumpInProgress = false;
                Toast.makeText(appContext, XorStringDecoder.decode(new byte[]{}, 153), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkCore.getInstance().notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(m_payInfo), m_payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 178), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkCore.getInstance().notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(m_payInfo), m_payCallback);
                Toast.makeText(appContext, XorStringDecoder.decode(new byte[]{}, 90), Toast.LENGTH_SHORT).show();
                break;
        }

        resetState();
    }

    /**
     * 是否按本地流程保底
     *
     * @return true, 模式为0且本地版本在9到600之间的vivo机型
     * false, 不可以本地保底
     */
    private boolean isFallbackAllowed(int currentPayMode) {
        // Example: payMode 0 with version 300 and isVivoMobile true gives true; version 5, or
        // payMode 1, gives false.
        int appVersionCode = Helpers.getAppVersionCode(appContext, XorStringDecoder.decode(new byte[]{}, 29));
        if (appVersionCode < 0) {
            return false;
        } else if (currentPayMode == 0
            && appVersionCode < 600
            && appVersionCode >= 9
            && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    /**
     * Like hasJumpAbility, these only pass a different ability key to
     * CommandClient.checkApkAbility.
     */
    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 169));
    }

    public boolean hasOrderAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 188));
    }
}
