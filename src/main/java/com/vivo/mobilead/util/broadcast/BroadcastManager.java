/*
 * A lazily created singleton that routes a single broadcast action to listeners grouped by string
 * key. Callers add listeners under a key, then call ensureReceiverRegistered to register one
 * receiver on the ad manager's context. A received message goes to its key's listeners when
 * ActivityTracker reports the app in the foreground. Otherwise the latest message per key is
 * stored and replayed when the tracker signals onForeground. Removing the last listener calls
 * release, which unregisters the receiver, clears both maps and drops the singleton, so the next
 * getInstance builds a new manager.
 */
package com.vivo.mobilead.util.broadcast;

import app.crypto.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdManager2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广播
 */
public class BroadcastManager {
    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BroadcastManager instance;
    /**
     * Starts at 0. registerReceiver raises it to 1 and skips the work while it is 1, and release
     * lowers it again.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private IntentReceiver receiver;
    /**
     * Created on the first message that arrives in the background. It holds one message per key,
     * so a newer message for a key replaces the older one.
     */
    private Map<String, BroadcastMessage> pendingMessages;
    /**
     * Each key's list is a CopyOnWriteArrayList, so delivery loops can iterate while listeners are
     * added or removed.
     */
    private Map<String, List<BroadcastListener>> listeners = new ConcurrentHashMap<>();

    private BroadcastManager() {

    }

    public static BroadcastManager getInstance() {
        // 双重检查锁定
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    private void release() {
        // When nothing was registered the method returns at once, leaving the listeners, stored
        // messages and singleton untouched.
        if (refCount.get() == 0) return;

        refCount.decrementAndGet();

        //移除广播接收器
        if (receiver != null && AdManager2.getInstance().getContext() != null) {
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
        }
        //移除消息和监听器
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        // Code still holding the old reference keeps an object whose maps are cleared here.
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }


    /**
     * Matches by reference, not by equals.
     */
    public boolean hasListener(String key, BroadcastListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) return false;
        if (listeners == null) return false;
        List<BroadcastListener> list = listeners.get(key);
        if (list != null && list.size() > 0) {
            for (BroadcastListener item : list) {
                if (item == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the listener from every key it is listed under. A key whose list becomes empty is
     * dropped, and if no key remains the manager is released.
     */
    public void removeListener(BroadcastListener listener) {
        if (listener == null) return;
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, List<BroadcastListener>> listentery : listeners.entrySet()) {
                if (listentery != null) {
                    List<BroadcastListener> list = listentery.getValue();
                    if (list != null && list.size() > 0 && list.contains(listener)) {
                        list.remove(listener);
                        if (list.size() == 0) {
                            listeners.remove(listentery.getKey());
                            if (listeners.size() == 0) {
                                release();
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Drops every listener of one key at once, with the same release when no key is left.
     */
    public void removeListeners(String key) {
        if (TextUtils.isEmpty(key) ) return;
        if (listeners != null && listeners.containsKey(key)) {
            listeners.remove(key);
            if (listeners.size() == 0) {
                release();
            }
        }
    }

    /**
     * There is no duplicate check, so the same listener added twice under a key is notified twice.
     * hasListener lets callers check first.
     */
    public void addListener(String key, BroadcastListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) return;
        if (listeners != null) {
            if (!listeners.containsKey(key)) {
                List<BroadcastListener> list = new CopyOnWriteArrayList<>();
                list.add(listener);
                listeners.put(key, list);
            } else {
                List<BroadcastListener> list = listeners.get(key);
                if (list != null) {
                    list.add(listener);
                }
            }
        }
    }

    /**
     * Registers only for a key that already has listeners, so addListener must be called first.
     */
    public void ensureReceiverRegistered(String key) {
        if (TextUtils.isEmpty(key)) return;
        if (listeners != null && listeners.containsKey(key)) {
            registerReceiver();
        }
    }

    private void registerReceiver() {
        // 已注册则返回，否则增加引用计数
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();

        IntentFilter filter = new IntentFilter();
        // The filter holds a single action, which onReceive checks again.
        filter.addAction(StringDecoder.decodeString(new byte[]{}, 191));

        // Built once per instance and reused if this instance registers again after release.
        if (receiver == null) {
            receiver = new IntentReceiver(new BroadcastListener() {
                @Override
                public void onMessage(BroadcastMessage msg) {
                    if (listeners != null && msg != null) {
                        if (!TextUtils.isEmpty(msg.getKey())) {
                            for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                                if (entry != null && msg.getKey().equals(entry.getKey())) {
                                    // Foreground state is checked at delivery time. In the
                                    // background, nothing is delivered and only the message is
                                    // kept.
                                    if (ActivityTracker.getInstance().isForeground()) {
                                        if (entry.getValue() != null && entry.getValue().size() > 0) {
                                            for (BroadcastListener listener : entry.getValue()) {
                                                if (listener != null) {
                                                    listener.onMessage(msg);
                                                }
                                            }
                                        }
                                    } else {
                                        if (pendingMessages == null) {
                                            pendingMessages = new ConcurrentHashMap<>();
                                        }
                                        // Keyed by the message key, so only the newest background
                                        // message for each key survives.
                                        pendingMessages.put(msg.getKey(), msg);
                                    }


                                }
                            }
                        }
                    }
                }
            });
        }
        // 注册广播接收器
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            // From API level 26 the overload with RECEIVER_EXPORTED is used, letting the receiver
            // accept broadcasts from other apps. Older levels use the two-argument call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        // Installs the foreground callback that replays stored messages. Its onBackground does
        // nothing.
        ActivityTracker.getInstance().setListener(new ActivityTracker.ActivityStateListener() {
            @Override
            public void onForeground() {
                if (pendingMessages != null) {
                    // 遍历pendingMessages并触发相应的事件
                    for (Map.Entry<String, BroadcastMessage> entry : pendingMessages.entrySet()) {
                        if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;
                        // Messages for a key with no listeners stay stored until a listener exists
                        // at the next foreground event.
                        if (listeners != null && listeners.get(entry.getKey()) != null && listeners.get(entry.getKey()).size() > 0) {
                            for (BroadcastListener listener : listeners.get(entry.getKey())) {
                                BroadcastMessage msg = entry.getValue();
                                String key = entry.getKey();
                                if (listener != null && msg != null && !TextUtils.isEmpty(key)) {
                                    // 触发相应的事件
                                    switch (msg.getType()) {
                                        case 1:
                                            listener.onMessage(msg);
                                            break;
                                        case 2:
                                            listener.onMessage(new BroadcastMessage(1, msg.getKey()));
                                            listener.onMessage(msg);
                                            break;
                                        case 3:
                                            listener.onMessage(new BroadcastMessage(1, msg.getKey()));
                                            listener.onMessage(new BroadcastMessage(2, msg.getKey()));
                                            listener.onMessage(msg);
                                            break;
                                    }
                                    if (pendingMessages != null) {
                                        // Removal keeps a message from being replayed again at the
                                        // next foreground event.
                                        pendingMessages.remove(key);
                                    }
                                }

                            }
                        }
                    }

                }
            }

            @Override
            public void onBackground() {

            }
        });

    }

    /**
     * 广播接收器
     */
    public static class IntentReceiver extends BroadcastReceiver {
        /**
         * The callback that receives every converted message. In registerReceiver this is the
         * anonymous router.
         */
        private BroadcastListener listener;

        public IntentReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decodeString(new byte[]{}, 83).equals(action)) {
                    if (listener != null) {
                        // The message's type and key are read from the intent's extras.
                        BroadcastMessage message = new BroadcastMessage(intent);
                        listener.onMessage(message);
                    }
                }
            }
        }
    }

}
