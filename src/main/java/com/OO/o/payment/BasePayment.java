package com.OO.o.payment;

import app.toast.ToastUtil;

import model.Message2;
import model.Route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ads.pay.MonthlyLimitManager;
import com.ads.pay.OrderManager;
import com.ads.pay.PayParams;
import com.ads.pay.PaySdkManager;
import com.ads.pay.PayUtils;
import com.ads.pay.ResultCallback;
import com.ads.pay.XmlConfigParser;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;
import app.util.ThreadUtils3;

/**
 * Shared base for payment channels. Subclasses supply init, pay and the fee file name. The flow is
 * initFeeInfo, then onInitFinish; each finished payment then goes through onPayFinish.
 */
public abstract class BasePayment {
    public boolean        isSupportLogin() { return false; }
    protected XmlConfigParser mFeeInfo         = null;

    protected boolean       mIsInited   = false;
    private boolean       mInitFinished = false;

    protected MonthlyLimitManager mPayAgentRecord = null;

    public void reportUserGameInfo(String playerId, String serverId, int currentRecharge, String modelName, String roleDescription, String extraInfo1, int vipLevel, int playerBalance, String eventType) {}

    public interface PayFinishCallback {
        void onFinish(PayParams params);
    }

    private PayFinishCallback onBasePayFinish;

    public void setOnBasePayFinish(PayFinishCallback onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    public PayFinishCallback getOnBasePayFinish() {
        return onBasePayFinish;
    }

    /**
     * Registered with OrderManager in initFeeInfo, so order status results reach the pay SDK's
     * handleOrder.
     */
    private volatile ResultCallback mLaunchConsumeListener = new ResultCallback() {
        @Override
        public void onResult(Route route, Message2 message) {
            PaySdkManager.getPaySdk().handleOrder(route, message);
        }
    };

    public BasePayment() {}

    public abstract void pay(Activity activity, PayParams params);

    public abstract int getPayAttribute();
    public abstract int getPayType();

    public void onStart(Activity activity)    {}
    public void onNewIntent(Intent intent)    {}
    public void onResume(Activity activity)   {}
    public void onPause(Activity activity)    {}
    public void onRestart(Activity activity)  {}
    public void onStop(Activity activity)     {}
    public void onDestroy(Activity activity)  {}
    public void onActivityResult(Activity activity, int result, int requestCode, Intent intent) {}
    /**
     * Sets both init flags and then asks the pay SDK to refresh the items it displays for this
     * channel.
     */
    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PaySdkManager.getPaySdk().notifyDisplayItem(this);
    }

    public boolean isInitFinished() { return mInitFinished; }

    public abstract boolean init(Context context);

    public String getMarketPackage() {
        return "";
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * Returns false only for a null context. Otherwise it returns true whatever the load found,
     * and it replaces any earlier parser and listener.
     */
    public boolean initFeeInfo(Context context, String path) {
        if (context == null) {
            return false;
        }

        OrderManager.getInstance().setStatusListener(mLaunchConsumeListener);
        mFeeInfo = new XmlConfigParser();

        mFeeInfo.load(context, path);
        mFeeInfo.getEntryCount();

        return true;
    }

    public XmlConfigParser getFeeInfo() {
        return mFeeInfo;
    }

    public abstract String getFeeInfoFileName();

    /**
     * Needs initFeeInfo to have run first, since it reads mFeeInfo with no null check.
     */
    public String getFeeInfoString() {
        return mFeeInfo.getRawXml();
    }

    /**
     * Like getFeeInfoString, this assumes mFeeInfo is set, unlike the overload below, which
     * returns false when it is missing.
     */
    public boolean haveFeeItem(String feeKey) {
        return mFeeInfo.findAllByKey(feeKey) != null;
    }

    public boolean haveFeeItem(String feeKey, int price) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findByKeyAndNumber(feeKey, price) != null;
    }

    /**
     * Order matters: the payment is recorded first, then success handling runs only for result
     * code 0, and then the SDK and the optional callback are notified for every result, including
     * failures.
     */
    public void onPayFinish(PayParams params) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordPayment(params);
        }
        String orderId = params.getMessage();
        int    payType = params.getPayType();
        String logMessage = StringDecoder.decodeString(new byte[]{}, 81) + payType;
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 123), logMessage);
        int resultCode = params.getResultCode();
        if (resultCode == 0) {
            processPaySuccess(orderId, payType);
        }
        PaySdkManager.getPaySdk().handlePayResult(params);
        if (onBasePayFinish != null) {
            onBasePayFinish.onFinish(params);
        }
    }

    /**
     * Posts the toast to the main thread, so it is safe to call from any thread.
     */
    public void showText(final String text) {
        ThreadUtils3.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SdkManager.sharedInstance().getContext(), text);
            }
        });
    }

    /**
     * Does nothing when OrderManager reports an unsupported version. Pay types 10 and 11 store the
     * order id under one key, and 104, 106 and 107 under another. For example, pay type 10 with
     * order "A1" appends "A1", and any other type stores nothing.
     */
    private void processPaySuccess(String orderId, int payType) {
        if (!OrderManager.getInstance().isVersionUnsupported()) {
            switch (payType) {
                case 10:
                case 11:
                    OrderManager.getInstance().appendStoredValue(StringDecoder.decodeString(new byte[]{}, 15), orderId);
                    break;
                case 104:
                case 106:
                case 107:
                    OrderManager.getInstance().appendStoredValue(StringDecoder.decodeString(new byte[]{}, 26), orderId);
                    break;
                default:
                    break;
            }
            boolean contains = OrderManager.getInstance().containsStoredValue(XorStringDecoder.decode(new byte[]{}, 81), orderId);
            // A stored match is removed at once. Otherwise only the default channel goes on to
            // query the order.
            if (contains) {
                OrderManager.getInstance().removeStoredValue(XorStringDecoder.decode(new byte[]{}, 193), orderId);
            } else {
                if (!PayUtils.isDefaultChannel()) {
                    return;
                }
                // Query the order result after a short delay
                ThreadUtils2.runOnMainThreadDelayed(new QueryOrderTask(this, orderId), 2000l);
            }
        }
    }
}
