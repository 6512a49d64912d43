// Stand-in for Umeng's game analytics (UMGameAgent; its package, com.umeng.umsdk:game, is not served by Maven
// Central). Each level, payment and item call is handed on to MobclickAgent as an event named
// after the call, its arguments as parameters; before init it has no context and hands nothing on.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMGameAgent {
    private static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context.getApplicationContext();
    }

    private static void send(String name, Object... keysAndValues) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        MobclickAgent.onEventObject(context, name, params);
    }

    public static void startLevel(String level) {
        send("startLevel", "level", level);
    }

    public static void finishLevel(String level) {
        send("finishLevel", "level", level);
    }

    public static void failLevel(String level) {
        send("failLevel", "level", level);
    }

    public static void setPlayerLevel(int level) {
        send("setPlayerLevel", "level", level);
    }

    public static void pay(double money, double coin, int source) {
        send("pay", "money", money, "coin", coin, "source", source);
    }

    public static void pay(double money, String item, int count, double price, int source) {
        send("pay", "money", money, "item", item, "count", count, "price", price, "source", source);
    }

    public static void buy(String item, int count, double price) {
        send("buy", "item", item, "count", count, "price", price);
    }

    public static void use(String item, int count, double price) {
        send("use", "item", item, "count", count, "price", price);
    }

    public static void bonus(double coin, int source) {
        send("bonus", "coin", coin, "source", source);
    }

    public static void bonus(String item, int count, double price, int source) {
        send("bonus", "item", item, "count", count, "price", price, "source", source);
    }
}
