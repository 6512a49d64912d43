/*
 * Carries out the SDK client calls by handing them to shared singletons: the account manager, the
 * pay manager, the plugin registry and the reporter. Several features get fixed answers instead.
 * initSdk has to run first in the main process, because it stores the context, app id and start
 * time that exit, jumpTo and the order methods read later. registerOrderResultEventHandler must
 * then create the miss-order manager before queryOrderResult and reportOrderComplete can use it. A
 * real-name lookup goes through HttpRequest and the inline parser into a RealNameInfo, which
 * decides which of the caller's callbacks fires.
 */
package com.vivo.unionsdk.client.impl;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VivoSdkImpl extends BaseSdkClient {
    /**
     * Set only by initSdk when it is not in another process, otherwise null.
     * registerOrderResultEventHandler checks it before building the order manager.
     */
    private Context context;
    private String appId;
    /**
     * Created by registerOrderResultEventHandler. While it is null, queryOrderResult throws and
     * reportOrderComplete does nothing.
     */
    private MissOrderManager orderHandler;
    /**
     * Wall-clock milliseconds recorded by initSdk. It stays 0 if initSdk returned early, so the
     * elapsed time reported on exit would then be the whole current time.
     */
    private long initTime;

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback cb) {
        AccountManager.getInstance().registerCallback(activity, cb);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback cb) {

    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback cb) {

        // The request parameters are the effective package and the resolved app id, both from the
        // app info parsed out of UnionConstants.sAppInfo. UrlHelpers then adds the general account
        // parameters.
        HashMap<String, String> params = new HashMap<>();
        PluginInfo pluginInfo = CookieHelper.parseAppInfo(UnionConstants.sAppInfo);
        String bindPackageName = pluginInfo.getEffectivePackage();
        params.put(XorStringDecoder.decode(new byte[]{}, 131), bindPackageName);
        String bindAppId = pluginInfo.resolveAppId();
        params.put(StringDecoder.decodeString(new byte[]{}, 252), bindAppId);
        UrlHelpers.appendAccountGeneralParams(activity, params);
        // The response here is the RealNameInfo built by the parser below. The caller only gets
        // the auth status when isSuccess holds; otherwise, like a load error, it only gets the
        // failure callback.
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                RealNameInfo realNameInfo = (RealNameInfo)response;
                int authStatus = realNameInfo.getAuthStatus();
                if (realNameInfo.isSuccess()) {
                    cb.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    cb.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                cb.onGetRealNameInfoFailed();
            }
        };

        // Reads two integer fields into a new RealNameInfo without judging them. isSuccess decides
        // later.
        DataParser parser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject json) {
                RealNameInfo realNameInfo = new RealNameInfo();
                realNameInfo.setResultCode(JsonParser.getInt(json, XorStringDecoder.decode(new byte[]{}, 150)));
                realNameInfo.setAuthStatus(JsonParser.getInt(json, XorStringDecoder.decode(new byte[]{}, 216)));

                return realNameInfo;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

        };
        // The listener and parser above decide which callback the caller receives; this method
        // returns nothing itself.
        HttpRequest.load(StringDecoder.decodeString(new byte[]{}, 65), params, listener, parser);


    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback cb, InitCallback initCallback) {
        // Base initialization runs first. otherProcess and configInfo, both read below, are not
        // declared in this class.
        super.initSdk(context, appId, configInfo, cb, initCallback);

        // In another process only a log line is written. context, appId and initTime stay null,
        // null and 0 for every later call.
        if (otherProcess) {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 207), StringDecoder.decodeString(new byte[]{}, 74));
            return;
        }

        // Account and plugin setup happen before the report, which needs this.context to get the
        // package name.
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);

        // The same start time is sent in this report and is subtracted on exit to measure usage
        // time.
        initTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 128), String.valueOf(initTime));
        params.put(StringDecoder.decodeString(new byte[]{}, 185), StringDecoder.decodeString(new byte[]{}, 51));
        params.put(XorStringDecoder.decode(new byte[]{}, 79), XorStringDecoder.decode(new byte[]{}, 146));
        PayReporter.reportWithAppInfo(params, this.context, 1, this.context.getPackageName(), null);

    }

    @Override
    public void login(Activity activity) {
        // LoginTask gets this client and the activity and runs on a worker thread, so the calling
        // thread is not blocked.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Answers with status 3 right away, without querying anything.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // With no activity to host the dialog or no callback to answer, the call returns without
        // showing anything.
        if (activity == null || callback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringDecoder.decodeString(new byte[]{}, 86));
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                callback.onExitCancel();
            }
        };
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Order on confirm: close the dialog, notify the caller, release the pay manager,
                // then report. For example, initTime 1000 and a current time of 61000 give useTime
                // 60000.
                dialogInterface.cancel();
                callback.onExitConfirm();
                PayManager.getInstance().release();

                // time elapsed since initSdk
                long useTime = System.currentTimeMillis() - initTime;
                HashMap<String, String> params = new HashMap<>();
                String timestamp = String.valueOf(System.currentTimeMillis());
                params.put(XorStringDecoder.decode(new byte[]{}, 43), timestamp);
                params.put(StringDecoder.decodeString(new byte[]{}, 176), XorStringDecoder.decode(new byte[]{}, 80));
                params.put(StringDecoder.decodeString(new byte[]{}, 154), String.valueOf(useTime));
                PayReporter.reportWithAppInfo(params, context, 1, context.getPackageName(), null);
            }
        };
        // The dialog cannot be cancelled by back or by an outside touch, so it closes only through
        // one of the two buttons, and each button fires exactly one callback.
        Dialog dialog = builder.setNegativeButton(StringDecoder.decodeString(new byte[]{}, 254), cancelListener).setPositiveButton(XorStringDecoder.decode(new byte[]{}, 172), confirmListener).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports that no community data is available, with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void jumpTo(VivoConstants.JumpType targetType) {
        // The target type is ignored, and every call shows the same short toast using the context
        // stored by initSdk.
        Toast.makeText(context, StringDecoder.decodeString(new byte[]{}, 250), Toast.LENGTH_SHORT).show();
    }

    @Override
    public PluginInfo getUserInfo(String packageName) {
        // packageName is not used; this returns whatever login info the account manager holds
        // right now.
        return AccountManager.getInstance().getLoginInfo();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws a RuntimeException. A non-null handler is told at once, with false
        // and code 4.
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 206));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Only initSdk sets this.context, so this throws unless initSdk ran in the main process;
        // the context argument is not used.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 37));
        }

        if (otherProcess) {
            return;
        }
        // Built on the stored context, not the argument. A repeated call replaces the earlier
        // manager.
        orderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Calling this before registerOrderResultEventHandler throws instead of queuing the
        // request.
        if (null == orderHandler) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 110));
        }
        // The order request is posted to the UI thread, while the event report below is sent
        // straight from the calling thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                orderHandler.requestOrderList(transNo, appId);
            }

        });
        PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 235));
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean isToken) {
        // Unlike queryOrderResult, a missing order manager makes this call do nothing.
        if (null == orderHandler) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                orderHandler.reportOrders(transNos, appId);
            }

        });
        // Joins the ids with a fixed separator and none after the last one: the ids a, b, c become
        // a+sep+b+sep+c.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            sb.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                sb.append(XorStringDecoder.decode(new byte[]{}, 246));
            }
        }

        // The match result only picks which of two labels goes into the event. An empty list gives
        // an empty joined string, so no event is sent.
        boolean matched = orderHandler.hasMatchingIds(transNos);
        if (!TextUtils.isEmpty(sb.toString())) {
            PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 143), matched ? XorStringDecoder.decode(new byte[]{}, 60) : StringDecoder.decodeString(new byte[]{}, 223), sb.toString());
        }

    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        PayManager.getInstance().payWithType(activity, payInfo, callback, payType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Answers with code -11 and a null result at once, without any request.
        callback.onVivoPayResult(-11, null);
    }

    /**
     * Filled only by the real-name parser. The private constructor means only VivoSdkImpl code can
     * create it.
     */
    public static class RealNameInfo extends DataResponse {
        int resultCode;
        int authStatus;
        private RealNameInfo() {
        }
        public int getAuthStatus() {
            return authStatus;
        }
        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }
        /**
         * Both conditions must hold: code 200 with auth status 0 succeeds, while code 200 with -1,
         * or any code other than 200, fails.
         */
        public boolean isSuccess() {
            return resultCode == 200 && authStatus != -1;
        }

    }
}
