/*
 * Static helpers that read device and app facts from the Android system and keep ids and debug
 * overrides in an MMKV store named "devicekit". The context comes from SdkManager, and store()
 * starts MMKV on first use, so callers need no set-up step beyond the SDK having a context. keep()
 * is the common path for stored ids: the first non-empty system value is written once and returned
 * from then on. The IMEI, system property, Wi-Fi and app version reads catch their failures and
 * return "" or 0.
 */
package com.devicekit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.lifecycle2.SdkManager;

import device.id.DeviceIdHelper;

/** Device and app facts from the system, and the ids and overrides kept in the SDK's own MMKV store. */
public class DeviceInfoHelper {
    /**
     * Filled on the first getCachedAndroidId call and kept for the life of the process; null means
     * not read yet.
     */
    static String cachedAndroidId;

    static Context context() {
        return SdkManager.sharedInstance().getContext();
    }

    static MMKV store() {
        // MMKV must be initialized before any instance is opened; an empty root dir is taken to
        // mean it has not been.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(context());
        }
        return MMKV.mmkvWithID("devicekit", MMKV.SINGLE_PROCESS_MODE);
    }

    // The value kept under key; a missing one is taken from fresh (when not empty) and kept from then on
    static String keep(String key, String fresh) {
        String value = store().getString(key, "");
        // Example: with nothing stored and fresh "abc", "abc" is written and returned, and a later
        // call with fresh "xyz" still returns "abc". An empty fresh writes nothing and returns "".
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(fresh)) {
            value = fresh;
            store().putString(key, value);
        }
        return value;
    }

    public static String getCachedAndroidId() {
        if (cachedAndroidId == null) {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID is cached as "", so the lookup is not repeated.
            cachedAndroidId = id == null ? "" : id;
        }
        return cachedAndroidId;
    }

    public static String getStoredAndroidId() {
        return keep("android_id", getCachedAndroidId());
    }

    public static String getStoredHardwareId() {
        return keep("hardware_id", getSerialFromProps());
    }

    @SuppressWarnings("deprecation")
    public static String getOrFetchDeviceId() {
        String imei = "";
        try {
            // Needs the phone-state permission; without it, or without telephony, the call throws
            // and imei stays "".
            imei = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // no permission or no telephony
        }
        // Once an IMEI has been stored, later calls return it even when this read fails.
        return keep("imei", imei);
    }

    // The one device id: what the start makes from the OAID loader's answer, else from the stored Android id
    public static String getDeviceId() {
        return DeviceIdHelper.getInstance().getDeviceId();
    }

    public static String getDeviceUuid() {
        // A new random UUID is made on every call but stored only when none is, so the first one
        // sticks.
        return keep("uuid", UUID.randomUUID().toString());
    }

    public static String getGeneratedKey() {
        return context().getPackageName();
    }

    public static String getMarketTarget() {
        return getGeneratedKey();
    }

    public static boolean openAppMarket(Activity activity, String packageName) {
        if (activity == null) {
            return false;
        }
        try {
            // Opens the market details page for packageName; the result is false when the activity
            // is null or no app handles market links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSerialFromProps() {
        return readSystemProperty("ro.serialno");
    }

    public static String readSystemProperty(String key) {
        try {
            // Calls the hidden SystemProperties.get(key, "") through reflection; any failure to
            // find or call it gives "".
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static long getBootTimeMillis() {
        // Example: a wall clock of 1,000,000 ms and 300,000 ms since boot give a boot time of
        // 700,000 ms. Changing the wall clock moves this value.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getMapValue(Map params, String key) {
        // A null map, or a missing or null value, gives ""; any other value gives its toString().
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : value.toString();
    }

    public static String formatTimestamp(long millis, String pattern) {
        // Locale.US keeps digits and names in one fixed form whatever the device locale; a bad
        // pattern throws.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Strips the quotes Android puts around a named SSID; no Wi-Fi service or no
            // connection info ends in "".
            return wifi.getConnectionInfo().getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName() {
        try {
            String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            // A package with no versionName gives "", as does a failed lookup.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        try {
            // 0 when the package lookup fails.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    // Overrides from the SDK's debug settings file (app.settings.SdkConfig)
    public static void setStoredLaunchMode(int mode) {
        // Read back by DeviceInfo.getDebugMode.
        store().putInt("launch_mode", mode);
    }

    public static void setStoredAdKey(String value) {
        store().putString("ad_key", value);
    }

    public static void setStoredPrefix(String value) {
        store().putString("prefix", value);
    }

    public static void setStoredUniqueId(String value) {
        store().putString("channel", value);
    }

    public static void setStoredDeviceKey(String value) {
        store().putString("device_key", value);
    }

    public static void setStoredSdkVersion(String value) {
        store().putString("sdk_version", value);
    }

    public static void setStoredPlatform(String value) {
        store().putString("platform", value);
    }

    public static void setStoredSerialNumber(String value) {
        store().putString("serial_number", value);
    }

    public static void setStoredOaid(String value) {
        store().putString("oaid", value);
    }

    public static void setStoredBrandKey(String value) {
        store().putString("brand_key", value);
    }

    public static void setStoredAdFlag(String value) {
        store().putString("ad_flag", value);
    }
}
