/*
 * Runs one payment at a time through a single shared instance. pay or payWithType clears the
 * previous attempt and stores the caller's callback and pay info. It then builds a parameter map
 * from the pay info, the stored account fields and fixed entries, appends the map to a base URL
 * and opens that URL through AccountManager. The payment page reports back through setPayResult,
 * and onPayFinished hands the stored result, or a -1 default, to the callback before clearing
 * state. Account info should be set before paying, or the URL carries no account fields.
 */
package com.vivo.unionsdk.pay;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    private static PayManager instance = null;

    /**
     * Kept by resetState, so it stays set after a payment finishes until the next pay call
     * replaces it.
     */
    private VivoPayCallback payCallback;
    private OrderResultInfo payResult;
    private VivoPayInfo payInfo;
    private String payUrl;
    /**
     * Survives resetState and is cleared only by release, so one login serves every later payment.
     */
    private AccountInfo orderInfo;
    private boolean paying;
    /**
     * Counts reopenings made by onResume; each one makes onPayFinished skip one call.
     */
    private int pendingResumes;
    /**
     * Survives both resetState and release; it only affects URLs built after it changes.
     */
    private boolean testMode;

    /**
     * Lazily created under the class lock; the other methods are not synchronized.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment data; payCallback, orderInfo and testMode are left as they are.
     */
    private void resetState() {
        paying = false;
        payResult = null;
        payUrl = null;
        payInfo = null;
        pendingResumes = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        resetState();
        orderInfo = null;
    }

    /**
     * Sends the event with an empty value array, unlike reportResult, which sends three values.
     */
    private void reportPayStatus(Context context) {
        String[] values = new String[0];
        String eventTag = XorStringDecoder.decode(new byte[] {}, 190);
        PayReporter.reportEvent(context, eventTag, values);
    }

    public void setOrderInfoFromJson(String json) {
        orderInfo = CookieHelper.parseLoginInfo(json);
    }

    public void setOrderInfo(PluginInfo info) {
        if (info == null) {
            return;
        }
        // The open id fills both of the first two constructor arguments, and the token fills the
        // third.
        orderInfo = new AccountInfo(info.getOpenId(), info.getOpenId(), info.getAuthToken());
        AccountManager.getInstance().setLoginInfo(info);
    }

    public void pay(final Activity activity, final VivoPayInfo payData, VivoPayCallback callback) {
        // Resetting first drops any result, URL or resume count left from an earlier attempt, so
        // none of it reaches this payment's callback.
        resetState();
        payCallback = callback;
        payInfo = payData;

        final Activity associatedActivity = activity;
        PayReporter.reportPayInfo(associatedActivity, payData);

        Map<String, String> params = payData.toMapParams();
        params.put(XorStringDecoder.decode(new byte[] {}, 60), StringDecoder.decodeString(new byte[] {}, 168));

        String amount = payData.getOrderAmount();
        params.put(StringDecoder.decodeString(new byte[] {}, 65), amount);

        String desc = payData.getProductDesc();
        params.put(StringDecoder.decodeString(new byte[] {}, 27), desc);

        params.put(StringDecoder.decodeString(new byte[] {}, 46), StringDecoder.decodeString(new byte[] {}, 110));

        // A null or empty transaction number takes the first branch, and any other value takes the
        // second, so each branch adds its own entry.
        if (TextUtils.isEmpty(payData.getTransNo())) {
            params.put(XorStringDecoder.decode(new byte[] {}, 190), XorStringDecoder.decode(new byte[] {}, 64));
        } else {
            params.put(StringDecoder.decodeString(new byte[] {}, 74), StringDecoder.decodeString(new byte[] {}, 177));
        }

        // Adds nothing when no order info has been set, so the URL then lacks the account fields.
        addAccountParams(params);

        String appVersion = Helpers.formatPackageVersion(associatedActivity);
        params.put(StringDecoder.decodeString(new byte[] {}, 197), appVersion);
        params.put(XorStringDecoder.decode(new byte[] {}, 120), StringDecoder.decodeString(new byte[] {}, 152));
        // The test-mode flag picks one of two values for the same key.
        params.put(StringDecoder.decodeString(new byte[] {}, 128), testMode ? StringDecoder.decodeString(new byte[] {}, 134) : XorStringDecoder.decode(new byte[] {}, 248));

        Map<String, String> extras = payData.getExtraMap();
        // An extra is copied only when the extras map exists and contains the checked key.
        if (extras != null && extras.containsKey(XorStringDecoder.decode(new byte[] {}, 183))) {
            String extraValue = extras.get(StringDecoder.decodeString(new byte[] {}, 145));
            params.put(StringDecoder.decodeString(new byte[] {}, 183), extraValue);
        }

        // The URL is kept so that onResume and restartPay can open the same page again.
        payUrl = UrlHelpers.appendParams(XorStringDecoder.decode(new byte[] {}, 33), params);
        // Set before the page opens, so isPaying is already true while it shows.
        paying = true;
        AccountManager.getInstance().openUrl(associatedActivity, payUrl, 1);
        reportPayStatus(associatedActivity.getApplicationContext());
    }

    private void addAccountParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (orderInfo != null) {
            String openIdKey = XorStringDecoder.decode(new byte[] {}, 149);
            params.put(openIdKey, orderInfo.getOpenId());
            String uidKey = StringDecoder.decodeString(new byte[] {}, 186);
            params.put(uidKey, orderInfo.getUid());
            String authTokenKey = StringDecoder.decodeString(new byte[] {}, 125);
            params.put(authTokenKey, orderInfo.getAuthToken());
        }
    }

    /**
     * Same flow as pay, but it adds the pay-way number as a decimal string (3 becomes "3") and
     * copies no extras.
     */
    public void payWithType(final Activity activity, final VivoPayInfo payData, VivoPayCallback callback, int paywayType) {
        resetState();
        payCallback = callback;
        payInfo = payData;

        final Activity associatedActivity = activity;
        PayReporter.reportPayInfo(associatedActivity, payData);

        Map<String, String> params = payData.toMapParams();
        params.put(XorStringDecoder.decode(new byte[] {}, 85), StringDecoder.decodeString(new byte[] {}, 243));
        params.put(XorStringDecoder.decode(new byte[] {}, 187), String.valueOf(paywayType));

        String amount = payData.getOrderAmount();
        params.put(XorStringDecoder.decode(new byte[] {}, 38), amount);

        String subject = payData.getProductDesc();
        params.put(XorStringDecoder.decode(new byte[] {}, 161), subject);

        params.put(XorStringDecoder.decode(new byte[] {}, 242), XorStringDecoder.decode(new byte[] {}, 30));

        if (TextUtils.isEmpty(payData.getTransNo())) {
            params.put(XorStringDecoder.decode(new byte[] {}, 168), StringDecoder.decodeString(new byte[] {}, 26));
        } else {
            params.put(StringDecoder.decodeString(new byte[] {}, 91), XorStringDecoder.decode(new byte[] {}, 88));
        }

        addAccountParams(params);

        String appVersion = Helpers.formatPackageVersion(associatedActivity);
        params.put(XorStringDecoder.decode(new byte[] {}, 204), appVersion);
        params.put(StringDecoder.decodeString(new byte[] {}, 158), StringDecoder.decodeString(new byte[] {}, 135));
        params.put(XorStringDecoder.decode(new byte[] {}, 77), testMode ? XorStringDecoder.decode(new byte[] {}, 0) : StringDecoder.decodeString(new byte[] {}, 209));

        payUrl = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[] {}, 155), params);
        paying = true;
        AccountManager.getInstance().openUrl(associatedActivity, payUrl, 1);
        reportPayStatus(associatedActivity.getApplicationContext());
    }

    /**
     * Each reopening bumps the counter. After two resumes it is 2, so the next two onPayFinished
     * calls return early and the third delivers the result.
     */
    public void onResume(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            pendingResumes++;
            AccountManager.getInstance().openUrl(activity, payUrl, 1);
        }
    }

    /** Opens the payment page again, as the page asks when the player picks another way to pay. */
    public void restartPay(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            AccountManager.getInstance().openUrl(activity, payUrl, 1);
        }
    }

    /**
     * Ignored when no payment is pending or no callback is stored. The price comes from the
     * original request, not from the page.
     */
    public void setPayResult(int resultCode, String cpOrderNum, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }
        String logMsg = XorStringDecoder.decode(new byte[] {}, 120) + resultCode + StringDecoder.decodeString(new byte[] {}, 113) + cpOrderNum + XorStringDecoder.decode(new byte[] {}, 248) + transNo;
        LOG.d(XorStringDecoder.decode(new byte[] {}, 13), logMsg);

        payResult = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNum).productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();
    }

    public void onPayFinished(Context context) {
        // Swallows the finish calls that match earlier onResume reopenings without touching the
        // result.
        if (pendingResumes > 0) {
            pendingResumes--;
            return;
        }

        // If the page never reported a result, a -1 result is built from the request's own
        // transaction and order numbers.
        if (payResult == null) {
            payResult = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }

        // The callback receives the result code on its own and the full result object.
        payCallback.onVivoPayResult(payResult.getResultCode(), payResult);
        // The transaction number reported here comes from the request, not from the result.
        reportResult(context, payResult.getResultCode(), payInfo.getTransNo());

        String logMsg = XorStringDecoder.decode(new byte[] {}, 152) + payResult.getResultCode() + StringDecoder.decodeString(new byte[] {}, 174) + payResult.getTransNo();
        LOG.d(XorStringDecoder.decode(new byte[] {}, 224), logMsg);
        // Clearing the URL and pay info afterwards stops onResume and restartPay from reopening
        // the page.
        resetState();
    }

    private void reportResult(Context context, int resultCode, String transNo) {
        // Holds three values: a fixed decoded entry, the result code as text, then the transaction
        // number.
        String[] values = new String[] {
            XorStringDecoder.decode(new byte[] {}, 85),
            String.valueOf(resultCode),
            transNo
        };
        String eventTag = StringDecoder.decodeString(new byte[] {}, 165);
        PayReporter.reportEvent(context, eventTag, values);
    }

    public void setTestMode(boolean enabled) {
        // Read only when a URL is built, so it must be set before pay or payWithType.
        testMode = enabled;
    }
}
