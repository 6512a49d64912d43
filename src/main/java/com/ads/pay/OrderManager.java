package com.ads.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.hooks.Callback2;
import app.hooks.Initializer;
import app.tasks.ExecutorManager;
import app.util.Logger;

import model.Message2;
import model.Pair2;
import model.Route;

import order.OrderInfo;
import order.OrderResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The orders that payments leave behind, kept across starts in the app's own preferences: lists of values (trade
 * numbers, order ids) and of paid orders still to ship (order id → trade number), each under the name its caller
 * gives, and named entries. Paid orders still to ship are delivered to the game once each, at start and when the game
 * comes back ({@link #startLoadOrders}); the order's state then goes to the listeners, which report it complete.
 */
public class OrderManager {
    private static final String TAG = "OrderManager";
    private static final String PREFS = "pay_orders";
    private static final OrderManager instance = new OrderManager();

    private final Map<String, List<String>> values = new HashMap<>();
    private final Map<String, List<Pair2>> unshipped = new HashMap<>();
    private final Map<String, Set<String>> entries = new HashMap<>();
    private final Set<String> delivered = new LinkedHashSet<>();
    private final List<Initializer> listeners = new ArrayList<>();
    private com.ads.pay.ResultCallback statusListener;
    private SharedPreferences prefs;
    private Dialog dialog;
    private String label = "";
    private boolean retried;
    private int retryCount;

    /** Told whether loading the orders to ship delivered any. */
    public interface ResultCallback {
        void onResult(boolean loaded);
    }

    public static OrderManager getInstance() {
        return instance;
    }

    public static Dialog getDialog(OrderManager orderManager) {
        return orderManager.dialog;
    }

    /** Delivers each paid order still to ship, once, to the game, and tells the listeners it went through. */
    public static void startLoadOrders(OrderManager orderManager, boolean showDialog, ResultCallback callback) {
        List<Pair2> toDeliver = new ArrayList<>();
        synchronized (orderManager) {
            for (List<Pair2> pairs : orderManager.unshipped.values()) {
                for (Pair2 pair : pairs) {
                    if (orderManager.delivered.add(pair.getName())) {
                        toDeliver.add(pair);
                    }
                }
            }
            orderManager.save();
        }
        for (Pair2 pair : toDeliver) {
            orderManager.label = pair.getName();
            PaySdkManager.getPaySdk().onOrderResult(new OrderResult(true), new OrderInfo(pair.getName(), pair.getValue()));
            orderManager.tell(pair.getName(), true);
        }
        Logger.logDebug(TAG, "orders delivered again: " + toDeliver.size());
        if (callback != null) {
            callback.onResult(!toDeliver.isEmpty());
        }
    }

    public synchronized void addListener(Initializer listener) {
        listeners.add(listener);
    }

    public void setStatusListener(com.ads.pay.ResultCallback listener) {
        this.statusListener = listener;
    }

    /** Opens the store and loads the paid orders still to ship, in the background. */
    public void startPolling(Context context) {
        synchronized (this) {
            if (prefs == null) {
                prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                load();
            }
        }
        ExecutorManager.getInstance().execute(new AdLoadTask(this));
    }

    /** When the game comes back: the orders still to ship are loaded once, and again for each pay left open. */
    public void retryOnce() {
        synchronized (this) {
            if (prefs == null || (retried && retryCount == 0)) {
                return;
            }
            retried = true;
            if (retryCount > 0) {
                retryCount--;
            }
        }
        ExecutorManager.getInstance().execute(new AdLoadTask(this));
    }

    /** The game left: its next return loads the orders again. */
    public synchronized void clearState() {
        retried = false;
    }

    /** A pay went to a page outside the game, whose result may only show when the game comes back. */
    public synchronized void incrementRetry() {
        retryCount++;
    }

    /** The store can't be used until it is opened. */
    public synchronized boolean isVersionUnsupported() {
        return prefs == null;
    }

    public synchronized boolean isPaid(String orderId) {
        return delivered.contains(orderId);
    }

    public String getLabel() {
        return label;
    }

    public synchronized void addStoredValue(String key, String value) {
        list(key).add(value);
        save();
    }

    public synchronized void appendStoredValue(String key, String value) {
        if (!list(key).contains(value)) {
            addStoredValue(key, value);
        }
    }

    public synchronized boolean containsStoredValue(String key, String value) {
        return list(key).contains(value);
    }

    public synchronized void removeStoredValue(String key, String value) {
        list(key).remove(value);
        save();
    }

    /** The value is kept under this name only once. */
    public synchronized void replaceStoredValue(String key, String value) {
        list(key).remove(value);
        addStoredValue(key, value);
    }

    public synchronized void removeOrderItem(String key, String value) {
        removeStoredValue(key, value);
    }

    /** A paid order still to ship: its order id (name) and trade number (value). */
    public synchronized void addTask(String key, Pair2 order) {
        pairs(key).add(order);
        save();
    }

    public synchronized Pair2 findStoredItem(String key, String orderId) {
        for (Pair2 pair : pairs(key)) {
            if (pair.getName().equals(orderId)) {
                return pair;
            }
        }
        return null;
    }

    /** The order with this trade number has shipped. */
    public synchronized void removeStoredItem(String key, String tradeNo) {
        for (Pair2 pair : new ArrayList<>(pairs(key))) {
            if (pair.getValue().equals(tradeNo)) {
                pairs(key).remove(pair);
            }
        }
        save();
    }

    public synchronized boolean hasEntry(String key, String id) {
        Set<String> set = entries.get(key);
        return set != null && set.contains(id);
    }

    public synchronized void putEntry(String key, String id) {
        Set<String> set = entries.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            entries.put(key, set);
        }
        set.add(id);
        save();
    }

    /** A paid order still to ship, as a pay result. */
    public synchronized PayParams findOrderLegacy(String orderId) {
        for (List<Pair2> pairs : unshipped.values()) {
            for (Pair2 pair : pairs) {
                if (pair.getName().equals(orderId)) {
                    return OrderConverter.toPayParams(new OrderInfo(pair.getName(), pair.getValue()));
                }
            }
        }
        return null;
    }

    /** Whether the order went through, as far as the kept orders tell: it is paid once it has a trade number. */
    public void queryOrderResult(String orderId, Initializer callback) {
        callback.initialize(route(orderId, isRecorded(orderId)), new Message2(orderId));
    }

    public void postRequest(String orderId, Callback2 callback) {
        callback.onResult(isRecorded(orderId) ? 0 : 1, orderId);
    }

    private synchronized boolean isRecorded(String orderId) {
        return findOrderLegacy(orderId) != null || delivered.contains(orderId);
    }

    private void tell(String orderId, boolean paid) {
        Route route = route(orderId, paid);
        Message2 message = new Message2(orderId);
        List<Initializer> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Initializer listener : copy) {
            listener.initialize(route, message);
        }
        if (statusListener != null) {
            statusListener.onResult(route, message);
        }
    }

    private static Route route(String orderId, boolean paid) {
        return new Route.Builder().setLabel(orderId).setEnabled(paid).build();
    }

    private List<String> list(String key) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        return list;
    }

    private List<Pair2> pairs(String key) {
        List<Pair2> list = unshipped.get(key);
        if (list == null) {
            list = new ArrayList<>();
            unshipped.put(key, list);
        }
        return list;
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONObject valueJson = new JSONObject();
            for (Map.Entry<String, List<String>> e : values.entrySet()) {
                valueJson.put(e.getKey(), new JSONArray(e.getValue()));
            }
            JSONObject pairJson = new JSONObject();
            for (Map.Entry<String, List<Pair2>> e : unshipped.entrySet()) {
                JSONObject orders = new JSONObject();
                for (Pair2 pair : e.getValue()) {
                    orders.put(pair.getName(), pair.getValue());
                }
                pairJson.put(e.getKey(), orders);
            }
            JSONObject entryJson = new JSONObject();
            for (Map.Entry<String, Set<String>> e : entries.entrySet()) {
                entryJson.put(e.getKey(), new JSONArray(e.getValue()));
            }
            json.put("values", valueJson).put("unshipped", pairJson).put("entries", entryJson)
                    .put("delivered", new JSONArray(delivered));
            prefs.edit().putString("orders", json.toString()).apply();
        } catch (JSONException e) {
            Logger.logError(TAG, "orders not saved: " + e);
        }
    }

    private void load() {
        try {
            JSONObject json = new JSONObject(prefs.getString("orders", "{}"));
            JSONObject valueJson = json.optJSONObject("values");
            JSONObject pairJson = json.optJSONObject("unshipped");
            JSONObject entryJson = json.optJSONObject("entries");
            JSONArray deliveredJson = json.optJSONArray("delivered");
            for (int i = 0; deliveredJson != null && i < deliveredJson.length(); i++) {
                delivered.add(deliveredJson.getString(i));
            }
            for (String key : keys(valueJson)) {
                JSONArray array = valueJson.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    list(key).add(array.getString(i));
                }
            }
            for (String key : keys(pairJson)) {
                JSONObject orders = pairJson.getJSONObject(key);
                for (String orderId : keys(orders)) {
                    pairs(key).add(new Pair2.Builder().setName(orderId).setValue(orders.getString(orderId)).build());
                }
            }
            for (String key : keys(entryJson)) {
                JSONArray array = entryJson.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    putEntry(key, array.getString(i));
                }
            }
        } catch (JSONException e) {
            Logger.logError(TAG, "orders not read: " + e);
        }
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        if (json != null) {
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        }
        return keys;
    }

    /** The paid orders still to ship, as {order id: trade number}. */
    public synchronized String exportUnshipped() {
        JSONObject json = new JSONObject();
        for (List<Pair2> pairs : unshipped.values()) {
            for (Pair2 pair : pairs) {
                try {
                    json.put(pair.getName(), pair.getValue());
                } catch (JSONException e) {
                    // names are plain strings
                }
            }
        }
        return json.toString();
    }
}
