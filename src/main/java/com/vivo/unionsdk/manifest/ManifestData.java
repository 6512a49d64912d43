/*
 * Collects the template's entries in seven lists, filled by the add methods and read by the
 * getters. The main and secondary component lists mix activities with other components, and their
 * getters split each list by type into a new list on every call. The other getters return the
 * stored lists themselves, so a caller's changes reach this object.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's manifest template asks of the game: the components it must declare (activities and services), the
 * secondary ones (activity aliases, and services that must not be declared), the extra activity entries, the meta-data,
 * and the names of drawables, layouts and strings that the game must not use.
 */
public class ManifestData {
    private final ArrayList<ComponentInfo> components = new ArrayList<>();
    private final ArrayList<ComponentInfo> secondaryComponents = new ArrayList<>();
    private final ArrayList<ActivityEntry> extraComponents = new ArrayList<>();
    private final ArrayList<MetaDataInfo> metaData = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();

    public void addComponent(ComponentInfo info) {
        components.add(info);
    }

    public void addSecondaryComponent(ComponentInfo info) {
        secondaryComponents.add(info);
    }

    public void addExtraComponent(ActivityEntry entry) {
        extraComponents.add(entry);
    }

    public void addMetaData(MetaDataInfo info) {
        metaData.add(info);
    }

    /**
     * Fills the drawable list; addSecondaryName fills the layout list and addExtraName the string
     * list.
     */
    public void addName(String name) {
        drawableNames.add(name);
    }

    public void addSecondaryName(String name) {
        layoutNames.add(name);
    }

    public void addExtraName(String name) {
        stringNames.add(name);
    }

    /**
     * Keeps only ActivityEntry instances, in insertion order, cast to that type; e.g. [activity A,
     * service S] gives [A].
     */
    private static ArrayList<ActivityEntry> activities(ArrayList<ComponentInfo> from) {
        ArrayList<ActivityEntry> list = new ArrayList<>();
        for (ComponentInfo info : from) {
            if (info instanceof ActivityEntry) {
                list.add((ActivityEntry) info);
            }
        }
        return list;
    }

    /**
     * The complement of activities: for [A, S] it gives [S], and a null element lands here too,
     * since instanceof is false for null.
     */
    private static ArrayList<ComponentInfo> others(ArrayList<ComponentInfo> from) {
        ArrayList<ComponentInfo> list = new ArrayList<>();
        for (ComponentInfo info : from) {
            if (!(info instanceof ActivityEntry)) {
                list.add(info);
            }
        }
        return list;
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities(components);
    }

    public ArrayList<ComponentInfo> getServiceInfos() {
        return others(components);
    }

    /**
     * The secondary list splits the same way: its activities are the aliases, and its other
     * entries are the services that must not be declared.
     */
    public ArrayList<ActivityEntry> getActivityAliases() {
        return activities(secondaryComponents);
    }

    public ArrayList<ComponentInfo> getForbiddenServices() {
        return others(secondaryComponents);
    }

    /**
     * Returned as stored and unfiltered, unlike the component getters.
     */
    public ArrayList<ActivityEntry> getActivityEntries() {
        return extraComponents;
    }

    public ArrayList<MetaDataInfo> getMetaDataList() {
        return metaData;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }
}
