// Stand-in for SolarEngine (Reyun), an attribution and analytics service whose SDK no registry serves. No
// attribution server is reached: initialization succeeds at once (code 0) with a fresh distinct id, attribution
// fails (no attribution, code -1), and every tracked event is kept in the order given.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {
    private static final SolarEngineManager instance = new SolarEngineManager();

    /** What was tracked: the register, purchase and custom event models, in order. */
    public final List<Object> tracked = new ArrayList<>();
    private String channel;
    private String appKey;
    private String distinctId;

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        distinctId = UUID.randomUUID().toString();
        if (config.attributionListener != null) {
            config.attributionListener.onAttributionFail(-1);
        }
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public JSONObject getAttribution() {
        return null;
    }

    public synchronized void trackAppRegister(SERegisterEventModel event) {
        tracked.add(event);
    }

    public synchronized void trackPurchase(SEPurchaseEventModel event) {
        tracked.add(event);
    }

    public synchronized void track(SECustomEventModel event) {
        tracked.add(event);
    }
}
