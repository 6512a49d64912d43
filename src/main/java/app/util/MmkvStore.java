/*
 * Key-value storage over one named MMKV instance opened in multi-process mode, with typed get and
 * put methods that forward straight to it. init must run before the first access. It initializes
 * MMKV when no root directory is set, then runs a one-time migration into this instance that is
 * guarded by a stored flag. The keys used by the migration are decoded at runtime.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public final class MmkvStore {

    /**
     * ID of the instance that every accessor opens through getMMKV; it is produced by decrypt when
     * the class loads.
     */
    private final static String mmapID = new String(decrypt(new byte[]{}, 29));

    private static boolean inited;

    private MmkvStore() {
    }

    /**
     * One-time migration that runs only while one int entry reads 0 and a boolean flag is still
     * false. If an int in the default MMKV instance reads 0, another int from that instance is
     * copied here; otherwise a whole SharedPreferences file is imported. Setting the flag at the
     * end stops the migration from running again.
     */
    private static void checkLsn(Context context) {
        if (getInt(XorStringDecoder.decode(new byte[]{}, 189), 0) == 0 &&
                !getBoolean(StringDecoder.decodeString(new byte[]{}, 233), false)) {
            if (MMKV.defaultMMKV().getInt(XorStringDecoder.decode(new byte[]{}, 200), 0) == 0) {
                int l = MMKV.defaultMMKV().getInt(StringDecoder.decodeString(new byte[]{}, 74), 0);
                putInt(XorStringDecoder.decode(new byte[]{}, 204), l);
            } else {
                SharedPreferences preferences = context.getSharedPreferences(XorStringDecoder.decode(new byte[]{}, 201), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(preferences);
            }
            putBoolean(XorStringDecoder.decode(new byte[]{}, 50), true);
        }
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    /**
     * Reverses a chained XOR in place. Walking from the end, each byte is XORed with the byte
     * before it, which is still unmodified at that point; then the first byte is XORed with salt.
     * The input array itself is changed and returned, and an empty array comes back as is.
     */
    private static byte[] decrypt(byte[] source, Integer salt) {
        if (source.length == 0) return source;
        byte cipher = source[0];
        for (int i = source.length - 1; i > 0; i--) {
            source[i] ^= source[i - 1];
        }
        source[0] = (byte) (cipher ^ salt);
        return source;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets other processes of the app read and write the same data.
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        // inited only guards MMKV setup and the migration; the AppUsageTracker init below runs on
        // every call.
        if (!inited) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        AppUsageTracker.current().init();
        inited = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
