// Stand-in for SolarEngine's (Reyun) custom event; SolarEngine's SDK is served by no registry.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public final String eventName;
    public final JSONObject presetProperties;
    public final JSONObject customProperties;

    public SECustomEventModel(String eventName, JSONObject presetProperties, JSONObject customProperties) {
        this.eventName = eventName;
        this.presetProperties = presetProperties;
        this.customProperties = customProperties;
    }
}
