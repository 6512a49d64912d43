package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;

/** The commands that the service sends back with the results of the client's requests. */
public final class ServerCallbacks {
    public static final int LOGIN_RESULT = 50200;
    public static final int PAY_RESULT = 50201;
    public static final int EXIT_RESULT = 50204;
    public static final int REAL_NAME_RESULT = 50205;
    public static final int MISS_ORDERS = 50206;
    public static final int PAY_STATE = 50207;
    public static final int SIGN_PAY_RESULT = 50208;

    private ServerCallbacks() {
    }

    /** A signed-in account (openId, authToken, appId), or a login that ended without one (code). */
    public static class LoginResult extends Callback {
        public LoginResult() {
            super(LOGIN_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            String openId = getParam("openId");
            if (TextUtils.isEmpty(openId)) {
                UnionSdkCore.getInstance().onLoginResult(Helpers.stringToInt(getParam("code"), -1));
                return;
            }
            PluginInfo info = new PluginInfo();
            info.setPackageName(openId);
            info.setPluginType(getParam("userName"));
            info.setAppId(getParam("authToken"));
            UnionSdkCore.getInstance().onLogin(info);
        }
    }

    /** The end of a payment: code "0" paid, "-1" cancelled, else the service's failure code. */
    public static class PayResult extends Callback {
        public PayResult() {
            super(PAY_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            String transNo = getParam("transNo");
            boolean byCpOrder = TextUtils.isEmpty(transNo);
            OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(getParam("cpOrderNumber"))
                    .productPrice(getParam("orderAmount")).build();
            String code = getParam("code");
            if ("0".equals(code)) {
                UnionSdkCore.getInstance().onPayResult(info, byCpOrder);
            } else if ("-1".equals(code)) {
                UnionSdkCore.getInstance().onPayCancelled(info, true, byCpOrder);
            } else {
                UnionSdkCore.getInstance().onPayResultCode(info, code, byCpOrder);
            }
        }
    }

    /** The player's answer on the service's quit page. */
    public static class ExitResult extends Callback {
        public ExitResult() {
            super(EXIT_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            if (Helpers.stringToBoolean(getParam("confirm"), false)) {
                UnionSdkCore.getInstance().onExitConfirmed(getParam("from"));
            } else {
                UnionSdkCore.getInstance().onExitCancelled(getParam("from"));
            }
        }
    }

    /** The account's real-name status and age; age -1 when it could not be had. */
    public static class RealNameResult extends Callback {
        public RealNameResult() {
            super(REAL_NAME_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkCore.getInstance().onRealNameInfo(Helpers.stringToBoolean(getParam("verified"), false),
                    Helpers.stringToInt(getParam("age"), -1));
        }
    }

    /** The orders paid but not delivered, as a JSON array. */
    public static class MissOrders extends Callback {
        public MissOrders() {
            super(MISS_ORDERS);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkCore.getInstance().dispatchMissOrderMessage(getParam("orders"));
        }
    }

    /** Whether the service's pay page is up (activityState), or ended with a toast (failed) or without (go on to pay). */
    public static class PayState extends Callback {
        public PayState() {
            super(PAY_STATE);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkCore.getInstance().onPayStateChanged(Helpers.stringToBoolean(getParam("activityState"), false),
                    Helpers.stringToBoolean(getParam("showToast"), false), Helpers.stringToInt(getParam("payStage"), 0));
        }
    }

    /** The end of a signed (agreement) payment: the service's code and result for the agreement number. */
    public static class SignPayResult extends Callback {
        public SignPayResult() {
            super(SIGN_PAY_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkCore.getInstance().handleSignPayResult(getParam("code"), getParam("result"), getParam("cpAgreementNo"));
        }
    }
}
