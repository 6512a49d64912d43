package com.bridge;

import com.ads.pay.PayListener;
import com.ads.pay.PayParams;
import com.ads.pay.PaySdkManager;
import com.ads.pay.PayStatusListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The game's pay entry: an order (item key, price in cents, pay type, order id, extra data), as its fields or as JSON,
 * becomes the pay parameters that {@link PaySdkManager#startPay} takes to the pay plug-in of that type. The game's
 * listeners hang here too.
 */
public class PayBridge {
    private static PayStatusListener tradeIdListener;

    public static void orderPay(String itemKey, int price, int payType, String orderId, String extra) {
        PayParams params = new PayParams();
        params.setReturnUrl(itemKey);
        params.setTradeNo(itemKey);
        params.setResultCode(price);
        params.setPayType(payType);
        params.setProductName(orderId);
        params.setMessage(orderId);
        params.setBody(extra);
        start(params);
    }

    /** An order as JSON: each field under its parameter name, the others kept as extras. */
    public static void orderPayJson(String json) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not JSON: an order without fields, which the pay layer refuses
        }
        start(new PayParams(fields));
    }

    private static void start(PayParams params) {
        if (tradeIdListener != null) {
            tradeIdListener.onStart();
            tradeIdListener.onResult(params);
        }
        PaySdkManager.getPaySdk().startPay(params);
    }

    public static int getDefaultPayType() {
        return PaySdkManager.getPaySdk().getDefaultPayType();
    }

    public static int getMarketType() {
        return PaySdkManager.getPaySdk().getMarketType();
    }

    /** The pay type the player paid with last. */
    public static int getPayOperator() {
        return PaySdkManager.getPaySdk().getCachedPayType();
    }

    public static void addPayResultCallback(PayListener listener) {
        PaySdkManager.getPaySdk().setDisplayCallback(listener);
    }

    public static void setTradeIdListener(PayStatusListener listener) {
        tradeIdListener = listener;
    }
}
