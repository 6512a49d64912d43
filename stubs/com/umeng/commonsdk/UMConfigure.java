// Stand-in for Umeng's UMConfigure. Umeng's com.umeng.umsdk:common is served by Maven Central, but its obfuscated
// bytecode carries no valid stack-map frames, so the JVM that hosts the build refuses to load it. No analytics server
// is reached, so no Umeng ZID is ever issued: getUmengZID answers null, as the SDK does before registering. What init
// is given is kept.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static String getUmengZID(Context context) {
        return null;
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
