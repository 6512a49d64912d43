/*
 * Static wrapper over one SharedPreferences file opened by init, which must run before any other
 * method because every call reads the shared prefs field. Grouped methods address a slot by
 * joining group and key, while ungrouped methods use the key as given. Scalar puts write with
 * commit, whereas string sets and maps are written with apply. Maps are stored as JSON text and
 * read back as string-to-string maps, with getNestedMap going one level deeper.
 */
package app.util;

import app.crypto.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    /**
     * Null until init runs, so any accessor called before then throws NullPointerException.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Later calls keep the file that was opened first, so passing a second context has no
        // effect.
        if (prefs == null)
            prefs = context.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 73), Context.MODE_PRIVATE);
    }

    /**
     * Joins the two parts with no separator, so group "ab" with key "c" and group "a" with key
     * "bc" address the same slot "abc".
     */
    public static String buildKey(String group, String key) {
        return group + key;
    }

    public static void putBoolean2(String group, String key, boolean val) {
        // commit writes the change before returning, so the value is persisted when this method
        // returns, and the calling thread blocks until then.
        prefs.edit().putBoolean(buildKey(group, key), val).commit();
    }

    public static boolean getBoolean(String group, String key, boolean defVal) {
        return prefs.getBoolean(buildKey(group, key), defVal);
    }

    public static void putString2(String group, String key, String val) {
        prefs.edit().putString(buildKey(group, key), val).commit();
    }

    public static String getString(String group, String key, String defVal) {
        return stringAt(buildKey(group, key), defVal);
    }

    // Every hidden key is "" in this build, so a slot may hold another type than the one asked for: it reads as unset
    private static String stringAt(String key, String defVal) {
        try {
            return prefs.getString(key, defVal);
        } catch (ClassCastException e) {
            return defVal;
        }
    }

    public static void putInt2(String group, String key, int val) {
        prefs.edit().putInt(buildKey(group, key), val).commit();
    }

    public static int getInt(String group, String key, int defVal) {
        return prefs.getInt(buildKey(group, key), defVal);
    }

    public static void putLong2(String group, String key, long val) {
        prefs.edit().putLong(buildKey(group, key), val).commit();
    }

    public static long getLong(String group, String key, long defVal) {
        return prefs.getLong(buildKey(group, key), defVal);
    }

    public static long loadLong(String key, long defVal) {
        // With an empty group, buildKey leaves the key unchanged, so this pair reads and writes
        // the plain key.
        return getLong("", key, defVal);
    }

    public static void saveLong(String key, long val) {
        putLong2("", key, val);
    }

    public static void putString(String key, String val) {
        prefs.edit().putString(key, val).commit();
    }

    public static String getString(String key, String defVal) {
        return stringAt(key, defVal);
    }

    public static void putInt(String key, int val) {
        prefs.edit().putInt(key, val).commit();
    }

    public static int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public static boolean contains(String group, String key) {
        return prefs.contains(buildKey(group, key));
    }

    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    public static <K, V> void putMap(String mapGroup, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // JSONObject turns each map entry into JSON. If that fails, the editor is still
            // applied with nothing staged, so the stored slot keeps its old value.
            JSONObject jsonObject = new JSONObject(map);
            editor.putString(mapGroup, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String mapGroup) {
        HashMap<String, HashMap<String, String>> returnedMap = null;
        // An unset slot, or one holding a non-string value, reads as "", and the method then
        // returns null rather than an empty map.
        String jsonString = stringAt(mapGroup, "");
        if (jsonString.length() > 0) {
            returnedMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String subKey = (String) iterator.next();
                    // Each top-level value is read as text and parsed again as a JSON object; a
                    // value that is not an object yields an empty inner map.
                    HashMap<String, String> subValue = parseJsonMap(jsonObject.getString(subKey));
                    returnedMap.put(subKey, subValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnedMap;
    }

    public static HashMap<String, String> parseJsonMap(String mapString) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mapString);
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // getString turns numbers and booleans into text, so {"n":5} gives "5".
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
