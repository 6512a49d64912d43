/*
 * Builds a configuration object from a JSONObject: two optional integers, two optional limit
 * blocks, an optional item array and a keyed entry array. Every JSON key is produced by a
 * StringDecoder or XorStringDecoder call, so the field names here say nothing about the keys.
 * optInt yields 0 for a missing or non-numeric value unless a default is passed. The inner classes
 * are non-static, so each needs an enclosing AppConfig. A null input is logged and leaves every
 * field at its default (0 or null); an exception part way through keeps whatever was already set.
 */
package app.config3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    public int version;
    public int level;
    public ConfigLimits primaryLimits;
    public ConfigLimits secondaryLimits;
    public ConfigItemList items;
    public List<ConfigEntry> entries;
    public HashMap<String, ConfigEntry> entriesByKey;
    public String logTag = AppConfig.class.getSimpleName();

    /**
     * Six integers read from one JSON object; any key that is absent becomes 0.
     */
    public class ConfigLimits {
        public int minCount;
        public int maxCount;
        public int minSize;
        public int maxSize;
        public int minDelay;
        public int maxDelay;

        public ConfigLimits(JSONObject json) {
            this.minCount = json.optInt(StringDecoder.decodeString(new byte[]{}, 136));
            this.maxCount = json.optInt(StringDecoder.decodeString(new byte[]{}, 160));
            this.minSize = json.optInt(XorStringDecoder.decode(new byte[]{}, 13));
            this.maxSize = json.optInt(StringDecoder.decodeString(new byte[]{}, 22));
            this.minDelay = json.optInt(StringDecoder.decodeString(new byte[]{}, 141));
            this.maxDelay = json.optInt(XorStringDecoder.decode(new byte[]{}, 82));
        }
    }

    public class ConfigItem {
        public String name;
        public int itemId;
        public int weight;
        public int minValue;
        public int maxValue;
        public int delay;
        public int count;
        public int threshold;
        public int priority;

        public ConfigItem(JSONObject json) {
            this.name = json.optString(XorStringDecoder.decode(new byte[]{}, 250));
            this.itemId = json.optInt(XorStringDecoder.decode(new byte[]{}, 191));
            this.weight = json.optInt(XorStringDecoder.decode(new byte[]{}, 229));
            this.minValue = json.optInt(StringDecoder.decodeString(new byte[]{}, 197));
            this.maxValue = json.optInt(StringDecoder.decodeString(new byte[]{}, 172));
            this.delay = json.optInt(XorStringDecoder.decode(new byte[]{}, 243));
            this.count = json.optInt(StringDecoder.decodeString(new byte[]{}, 141));
            this.threshold = json.optInt(StringDecoder.decodeString(new byte[]{}, 11));
            // Unlike the other item fields, a missing priority defaults to -1, so callers can tell
            // it apart from an explicit 0.
            this.priority = json.optInt(XorStringDecoder.decode(new byte[]{}, 248), -1);
        }
    }

    public class ConfigItemList {
        public List<ConfigItem> items = new ArrayList<>();
        public HashMap<String, ConfigItem> itemsByName = new HashMap<>();

        /**
         * A non-object element makes getJSONObject throw; the catch keeps the items added before
         * it and drops the rest.
         */
        public ConfigItemList(JSONArray array) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    ConfigItem item = new ConfigItem(jsonObject);
                    this.items.add(item);
                    // When names repeat, the list keeps every item but the map keeps only the last
                    // one; items with no name all share the key "".
                    this.itemsByName.put(item.name, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ConfigEntry {
        public String key;
        public int groupId;
        public int score;
        public int ratio;
        public int slot;

        public ConfigEntry(JSONObject json) {
            this.key = json.optString(StringDecoder.decodeString(new byte[]{}, 105));
            // groupId and slot default to -1 when absent, while score and ratio default to 0.
            this.groupId = json.optInt(StringDecoder.decodeString(new byte[]{}, 89), -1);
            this.score = json.optInt(XorStringDecoder.decode(new byte[]{}, 247));
            this.ratio = json.optInt(XorStringDecoder.decode(new byte[]{}, 18));
            this.slot = json.optInt(StringDecoder.decodeString(new byte[]{}, 49), -1);
        }

        public String getKey() {
            return this.key;
        }
    }

    public AppConfig(JSONObject version) {
        if (version == null) {
            Logger.logDebugWithTrace(this.logTag, StringDecoder.decodeString(new byte[]{}, 14));
            return;
        }
        try {
            this.version = version.optInt(StringDecoder.decodeString(new byte[]{(byte) 54, (byte) 52, (byte) 80, (byte) 115, (byte) 109, (byte) 56, (byte) 83, (byte) 112, (byte) 121, (byte) 76, (byte) 65, (byte) 61, (byte) 10}, 152));
            this.level = version.optInt(StringDecoder.decodeString(new byte[]{}, 41));
            if (version.optJSONObject(XorStringDecoder.decode(new byte[]{}, 105)) != null) {
                this.primaryLimits = new ConfigLimits(version.optJSONObject(XorStringDecoder.decode(new byte[]{}, 82)));
            }
            if (version.optJSONObject(XorStringDecoder.decode(new byte[]{}, 43)) != null) {
                this.secondaryLimits = new ConfigLimits(version.optJSONObject(XorStringDecoder.decode(new byte[]{}, 224)));
            } else {
                Logger.logDebugWithTrace(this.logTag, XorStringDecoder.decode(new byte[]{}, 142));
            }
            if (version.optJSONArray(XorStringDecoder.decode(new byte[]{}, 151)) != null) {
                this.items = new ConfigItemList(version.optJSONArray(StringDecoder.decodeString(new byte[]{}, 246)));
            }
            JSONArray list = version.optJSONArray(StringDecoder.decodeString(new byte[]{}, 43));
            // Both collections are created before the array is checked, so a non-null input that
            // parses this far has empty, not null, collections even with no entries array.
            this.entries = new ArrayList<>();
            this.entriesByKey = new HashMap<>();
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    ConfigEntry entry = new ConfigEntry(jsonObject);
                    // As with items, a repeated key replaces the earlier map entry while the list
                    // keeps both.
                    this.entriesByKey.put(entry.getKey(), entry);
                    this.entries.add(entry);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so a partly built config is returned and getters may yield
            // null limits or items.
            e.printStackTrace();
        }
    }

    public int getVersion() {
        return this.version;
    }

    public ConfigLimits getSecondaryLimits() {
        return this.secondaryLimits;
    }

    public int getLevel() {
        return this.level;
    }

    public ConfigItemList getItems() {
        return this.items;
    }

    public ConfigLimits getPrimaryLimits() {
        return this.primaryLimits;
    }
}
