/*
 * Collects the components and meta-data read from the game's APK into name-keyed maps, which the
 * add and set calls fill and the getters read back.
 */
package com.vivo.unionsdk;

import android.os.BaseBundle;
import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the game's installed APK declares: its activities, aliases, services, receivers, other components and meta-data. */
public class AppManifest {
    /**
     * Each map is keyed by the entry's getName(); adding a second entry with the same name
     * replaces the first.
     */
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> activityAliases = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> components = new HashMap<>();
    /**
     * Starts empty, so getMetaData returns an empty bundle until setMetaData replaces it.
     */
    private Bundle metaData = new Bundle();

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ComponentInfo entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo entry) {
        services.put(entry.getName(), entry);
    }

    public void addComponent(ComponentInfo entry) {
        components.put(entry.getName(), entry);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    /**
     * The getters hand out the live maps, so a change a caller makes shows up in this manifest.
     */
    public Map<String, ActivityEntry> getActivityMap() {
        return activities;
    }

    public Map<String, ActivityEntry> getActivityAliasMap() {
        return activityAliases;
    }

    public Map<String, ComponentInfo> getServiceMap() {
        return services;
    }

    public Map<String, ComponentInfo> getReceiverMap() {
        return receivers;
    }

    public BaseBundle getMetaData() {
        return metaData;
    }
}
