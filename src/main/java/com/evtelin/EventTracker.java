/*
 * Static facade over the analytics2 EventManager singleton: each public method forwards its
 * arguments to its event or pay call. trackEventJson first flattens a JSON object string into a
 * String map through parseJsonToMap.
 */
package com.evtelin;

import analytics2.EventManager;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 事件追踪封装类
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static native void djNdsA();

    /**
     * 支付相关的事件
     */
    public static void recordPayment(double orderId, String payType, int payAmount, double virtualCurrencyAmount, int virtualCurrencyType) {
        EventManager.getInstance().pay(orderId,payType,payAmount,virtualCurrencyAmount,virtualCurrencyType);
    }

    /**
     * 通用的事件追踪接口
     *
     * @param eventName 当前事件的名称
     * @param param     当前事件需要带的参数
     */
    public static void trackEvent(String eventName, String param) {
        EventManager.getInstance().event(eventName, param);
    }

    public static void trackEventJson(String eventName, String paramJson) {
        EventManager.getInstance().event(eventName, parseJsonToMap(paramJson));
    }

    public static void trackEventMap(String eventName, HashMap<String,String> map) {
        EventManager.getInstance().event(eventName, map);
    }

    /**
     * JSON格式字符串转换成map
     *
     * @param json JSON格式字符串
     * @return 返回一个key为String，value为String的Map
     */
    private static HashMap<String, String> parseJsonToMap(String json) {
        // Returns an empty map, never null, for null or empty input or invalid JSON. An object
        // with no keys also gives an empty map, because names() then returns null and the
        // exception is caught. Entries added before a failure stay in the map. Values are read
        // with getString, so {"a":1,"b":true} becomes a→"1", b→"true".
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = jsonObject.names();
                for (int i = 0; i < array.length(); i++) {
                    map.put(array.getString(i), jsonObject.getString(array.getString(i)));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return map;
    }


    /**
     * 支付相关的事件
     */
    public static void recordPaymentSimple(double sdkType, double price, int payType) {
        EventManager.getInstance().pay(sdkType, price, payType);
    }

}
