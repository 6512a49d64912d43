/*
 * Turns a JSON object into public configuration fields: four top-level integers, optional banner
 * and interstitial Settings, an optional ItemList of NamedSlot entries, and the slots array held
 * both as an ordered Slot list and as a map keyed by each slot's key. Every JSON key comes from a
 * decode call at runtime rather than a literal. All parsing happens in the constructor, and the
 * getters only return fields, so anything left unset there keeps its default.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringCrypto;
import app.crypto.StringDecoder;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Configuration data parsed from a JSON object.
 */
public class AdConfig {

    /**
     * Filled together in the loop below, so the list keeps every slot in array order while the map
     * keeps only the last slot seen for each key.
     */
    public List<Slot> slots;
    public HashMap<String, Slot> slotsByName;

    public int limit;
    public int interval;
    public int priority;
    public int threshold;
    public Settings bannerSettings;
    public Settings interstitialSettings;
    public ItemList items;

    public String simpleName = AdConfig.class.getSimpleName();

    public AdConfig(JSONObject config)
    {
        // With a null config the constructor logs and returns, so every int stays 0 and every
        // reference, slots included, stays null.
        if(null==config)
        {
            Logger.logDebugWithTrace(simpleName, StringCrypto.decode(new byte[]{}, 81));
            return;
        }
        // An exception from any step stops the rest of the parse but keeps fields already
        // assigned; for instance, if the third slots element is not an object, getJSONObject
        // throws and slots holds just the first two.
        try {
                byte[] encodedKey = {77, 70, 119, 49, 86, 106, 49, 105, 68, 50, 52, 87, 10};
                // optInt yields 0 when the key is missing or not numeric, so an absent value reads
                // as 0 here.
                interval = config.optInt(StringDecoder.decode(encodedKey, 83));
                limit = config.optInt(StringCrypto.decode(new byte[]{}, 63));
                threshold = config.optInt(StringCrypto.decode(new byte[]{}, 176));
                priority = config.optInt(StringDecoder.decode(new byte[]{}, 117));
                // Settings is built only when an object is present; otherwise bannerSettings stays
                // null, as interstitialSettings and items do after their own checks below.
                if(null!=config.optJSONObject(StringCrypto.decode(new byte[]{}, 99))) {
                    bannerSettings = new Settings(config.optJSONObject(StringDecoder.decode(new byte[]{}, 142)));
                }
                if(null!=config.optJSONObject(StringCrypto.decode(new byte[]{}, 127))) {
                    interstitialSettings = new Settings(config.optJSONObject(StringDecoder.decode(new byte[]{}, 27)));
                }
                if(null!=config.optJSONArray(StringCrypto.decode(new byte[]{}, 79))) {
                    items = new ItemList(config.optJSONArray(StringCrypto.decode(new byte[]{}, 137)));
                }

                JSONArray configSlots = config.optJSONArray(StringCrypto.decode(new byte[]{}, 36));
                // Created before the array is read, so after a non-null config both are empty
                // rather than null when no slots array is given.
                slots = new ArrayList<Slot>();
                slotsByName = new HashMap<String, Slot>();

                if(null!=configSlots && configSlots.length()>0 ){
                    for(int i=0; i<configSlots.length(); i++ ){
                        JSONObject config1 = configSlots.getJSONObject(i);
                        Slot slot = new Slot(config1);
                        slotsByName.put(Slot.getKey(slot), slot);
                        slots.add(slot);
                    }

                }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Settings getInterstitialSettings() {
        return interstitialSettings;
    }

    public Settings getBannerSettings() {
        return bannerSettings;
    }

    public int getInterval() {
        return interval;
    }

    public int getLimit() {
        return limit;
    }

    public class Slot {
        public String key;
        public int depth;
        public int offset;
        public int width;
        public int height;
        public int minSdk;
        public int weight;
        public int slotLimit;
        public int minLength;
        public int maxLength;
        public int order;
        public int repeat;
        public int delay;

        /**
         * Unlike width, repeat and delay, which read as 0 when absent, the other ints fall back to
         * -1, letting callers tell a missing value from an explicit 0.
         */
        public Slot(JSONObject slot)
        {
            key = slot.optString(StringDecoder.decode(new byte[]{}, 102));
            width = slot.optInt(StringCrypto.decode(new byte[]{}, 168));
            height = slot.optInt(StringCrypto.decode(new byte[]{}, 54), -1);
            minSdk = slot.optInt(StringCrypto.decode(new byte[]{}, 162), -1);
            depth = slot.optInt(StringCrypto.decode(new byte[]{}, 121), -1);
            weight = slot.optInt(StringCrypto.decode(new byte[]{}, 69), -1);
            offset = slot.optInt(StringCrypto.decode(new byte[]{}, 76), -1);
            slotLimit = slot.optInt(StringDecoder.decode(new byte[]{}, 0), -1);
            maxLength = slot.optInt(StringCrypto.decode(new byte[]{}, 209), -1);
            minLength = slot.optInt(StringCrypto.decode(new byte[]{}, 43), -1);
            order = slot.optInt(StringDecoder.decode(new byte[]{}, 157), -1);
            repeat = slot.optInt(StringDecoder.decode(new byte[]{}, 217));
            delay = slot.optInt(StringDecoder.decode(new byte[]{}, 202));
        }

        /**
         * Supplies the map key used when AdConfig fills slotsByName.
         */
        public static String getKey (Slot slot)
        {
            return slot.key;
        }
    }

    public class Settings {
        public int mode;
        public int minValue;
        public int maxValue;
        public int step;
        public int fallback;
        public int count;
        public int ttl;

        /**
         * mode, count and ttl default to 0 when absent; the min, max, step and fallback values
         * default to -1.
         */
        public Settings(JSONObject config)
        {
            mode = config.optInt(StringCrypto.decode(new byte[]{}, 68));
            minValue = config.optInt(StringCrypto.decode(new byte[]{}, 25), -1);
            maxValue = config.optInt(StringCrypto.decode(new byte[]{}, 230), -1);
            step = config.optInt(StringDecoder.decode(new byte[]{}, 161), -1);
            fallback = config.optInt(StringDecoder.decode(new byte[]{}, 194), -1);
            count = config.optInt(StringDecoder.decode(new byte[]{}, 26));
            ttl = config.optInt(StringCrypto.decode(new byte[]{}, 221));
        }
    }

    public class NamedSlot {
        public String name;
        public Slot slot;
        /**
         * Name and slot fields are read from the same JSON object, so each item entry carries
         * both.
         */
        public NamedSlot(JSONObject c)
        {
            name = c.optString(StringDecoder.decode(new byte[]{}, 134));
            slot = new Slot(c);
        }
    }

    public class ItemList {
        public List<NamedSlot> list = new ArrayList<NamedSlot>();
        public HashMap<String, NamedSlot> byName = new HashMap<String, NamedSlot>();
        public ItemList (JSONArray arr)
        {
            // A failure on one element ends the loop while keeping earlier entries, and AdConfig
            // still stores this partly filled list; a repeated name leaves the later entry in
            // byName.
            try {
                for (int i = 0; i < arr.length(); i++)
                {
                    JSONObject config = arr.getJSONObject(i);
                    NamedSlot ns = new NamedSlot(config);
                    list.add(ns);
                    byName.put(ns.name, ns);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null unless an items array was present and parsing reached it.
     */
    public ItemList getItems() {
        return items;
    }
}
