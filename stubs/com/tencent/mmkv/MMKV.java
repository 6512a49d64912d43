// Stand-in for MMKV (com.tencent:mmkv), served only with native code that cannot load on the JVM: the members that
// the code calls, each MMKV id kept in its own Android SharedPreferences file. Like MMKV, a read of a key stored as another
// type throws nothing (here it answers the default).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private static String rootDir;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    /**
     * The mode is ignored, and each id opens its own private SharedPreferences file, whereas real
     * MMKV shares an instance across processes only when it is opened in MULTI_PROCESS_MODE.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) { try { return prefs.getBoolean(key, defValue); } catch (ClassCastException e) { return defValue; } }
    public int getInt(String key, int defValue) { try { return prefs.getInt(key, defValue); } catch (ClassCastException e) { return defValue; } }
    public long getLong(String key, long defValue) { try { return prefs.getLong(key, defValue); } catch (ClassCastException e) { return defValue; } }
    public float getFloat(String key, float defValue) { try { return prefs.getFloat(key, defValue); } catch (ClassCastException e) { return defValue; } }
    public String getString(String key, String defValue) { try { return prefs.getString(key, defValue); } catch (ClassCastException e) { return defValue; } }

    /**
     * Each put persists through apply(), which writes to disk in the background, whereas real MMKV
     * writes the value into its memory-mapped file at once.
     */
    public MMKV putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); return this; }
    public MMKV putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); return this; }
    public MMKV putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); return this; }
    public MMKV putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); return this; }
    public MMKV putString(String key, String value) { prefs.edit().putString(key, value).apply(); return this; }

    public boolean contains(String key) { return prefs.contains(key); }
    public MMKV remove(String key) { prefs.edit().remove(key).apply(); return this; }
    public void clearAll() { prefs.edit().clear().apply(); }

    /** Copies every entry of {@code preferences}; returns how many. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = preferences.getAll();
        // Values of other types, such as a Set of strings, are skipped yet still counted in the
        // returned size, whereas real MMKV also imports string sets.
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
        }
        editor.apply();
        return all.size();
    }
}
