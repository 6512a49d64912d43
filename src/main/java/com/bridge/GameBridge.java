package com.bridge;

import com.pay.sdk.EventMessage;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Results back to the game: each reaches the Unity object {@link #UNITY_OBJECT} through
 * {@link UnityPlayer#UnitySendMessage}, under the name of the method that carries it. The pay layer calls the statics;
 * the {@link EventMessage}s posted on EventBus come through {@link #onEventMessage}.
 */
public class GameBridge {
    public static final String UNITY_OBJECT = "GameBridge";
    private static final GameBridge subscriber = new GameBridge();

    /** Puts the bridge on EventBus, once. */
    public static synchronized void register() {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message == null ? "" : message);
    }

    /** A pay type has finished its set-up; its fee info, or "" when it has none yet. */
    public static void onPayTypeInited(int payType, String feeInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("payType", payType);
            json.put("feeInfo", feeInfo);
        } catch (Exception e) {
            // plain values
        }
        send("onPayTypeInited", json.toString());
    }

    public static void onPayResult(Map<String, String> result) {
        send("onPayResult", new JSONObject(result).toString());
    }

    @Subscribe
    public void onEventMessage(EventMessage message) {
        send("onEventMessage", message.toJson());
    }
}
