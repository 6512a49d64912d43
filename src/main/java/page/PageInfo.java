/*
 * Plain data for one tracking page and its rules, with public fields set directly and getters that
 * return them as stored. Each rule holds four concurrent maps: the primary items and dependencies
 * it requires, and two secondary maps of those that have fired. saveToStore and resetEvent add and
 * drop entries in the fired-items map, and saveToCache and resetEventKey do the same in the
 * fired-dependencies map.
 */
package page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tracking page: when the rules of its items are met, the page is reached and reported. Filled by the tracking
 * configuration.
 */
public class PageInfo {
    public String name;
    public String pageId;
    public int type;
    /**
     * Final and created with the page, so it is never null; getItems returns this same list, so
     * adding to the result changes the page.
     */
    public final List<PageInfoItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getPageId() {
        return pageId;
    }

    public int getType() {
        return type;
    }

    public List<PageInfoItem> getItems() {
        return items;
    }

    /**
     * One rule of a page. Its primary items must all be met and at least one of its primary dependencies; a rule that
     * fires is kept among the met items (store) or the met dependencies (cache) until the page is reported.
     */
    public static class PageInfoItem {
        public String group;
        public String key;
        public String mode;
        public String eventName;
        public String valueKey;
        public String version;
        public int itemType;
        public int subType;
        public int triggerType;
        public int periodType;
        public int countTarget;
        public int minValue;
        public int targetValue;
        public int threshold;
        public int probability;
        /**
         * Unlike the four maps below, params starts as null and stays null until something sets
         * it.
         */
        public HashMap<String, String> params;
        /**
         * All four maps are final and created with the rule, so they are never null, and their
         * getters return these same maps for callers to edit in place. ConcurrentHashMap takes no
         * null keys or values, so storing a null throws NullPointerException.
         */
        public final ConcurrentHashMap<String, PageInfoItem> primaryItems = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, PageInfoItem> secondaryItems = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, PageInfoItem> primaryDeps = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, PageInfoItem> secondaryDeps = new ConcurrentHashMap<>();

        /**
         * Records a fired item under its key, replacing any earlier item for that key; a null key
         * or item throws NullPointerException.
         */
        public void saveToStore(String key, PageInfoItem item) {
            secondaryItems.put(key, item);
        }

        /**
         * Same as saveToStore, but for fired dependencies.
         */
        public void saveToCache(String key, PageInfoItem item) {
            secondaryDeps.put(key, item);
        }

        /**
         * Forgets a fired item; an absent key is ignored, but a null key throws
         * NullPointerException.
         */
        public void resetEvent(String key) {
            secondaryItems.remove(key);
        }

        public void resetEventKey(String key) {
            secondaryDeps.remove(key);
        }

        public String getGroup() {
            return group;
        }

        public String getKey() {
            return key;
        }

        public String getMode() {
            return mode;
        }

        public String getEventName() {
            return eventName;
        }

        public String getValueKey() {
            return valueKey;
        }

        public String getVersion() {
            return version;
        }

        public int getItemType() {
            return itemType;
        }

        public int getSubType() {
            return subType;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public int getPeriodType() {
            return periodType;
        }

        public int getCountTarget() {
            return countTarget;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getTargetValue() {
            return targetValue;
        }

        public int getThreshold() {
            return threshold;
        }

        public int getProbability() {
            return probability;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public ConcurrentHashMap<String, PageInfoItem> getPrimaryItems() {
            return primaryItems;
        }

        public ConcurrentHashMap<String, PageInfoItem> getSecondaryItems() {
            return secondaryItems;
        }

        public ConcurrentHashMap<String, PageInfoItem> getPrimaryDeps() {
            return primaryDeps;
        }

        public ConcurrentHashMap<String, PageInfoItem> getSecondaryDeps() {
            return secondaryDeps;
        }
    }
}
