package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.pay.Host;
import com.vivo.sdkplugin.pay.LoginStep;
import com.vivo.sdkplugin.pay.PayStep;
import com.vivo.sdkplugin.pay.PaymentCheckStep;
import com.vivo.sdkplugin.pay.VerifyStep;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * The paid game's licence check: checks its inputs, that the service can verify a purchase, and then asks the
 * service whether this account bought the game. When every step has gone on, the purchase is verified.
 */
public class PayHost implements Host {
    private final PayStep[] steps = {new PaymentCheckStep(), new VerifyStep(), new LoginStep()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String orderNo;
    private final String signature;
    private int next;

    private PayHost(AuthenticCallback callback, Activity activity, String appId, String token, String orderNo, String signature) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.orderNo = orderNo;
        this.signature = signature;
    }

    /** The game's auth token (its app id with vivo), the SDK's token, and the signed-in account's name and uid. */
    public static PayHost create(AuthenticCallback callback, Activity activity, String authToken, String token, String accountName, String uid) {
        return new PayHost(callback, activity, authToken, token, accountName, uid);
    }

    public void execute() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            steps[next++].run(this);
        } else {
            AuthManager.getInstance().notifyVerifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSignature() {
        return signature;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }
}
