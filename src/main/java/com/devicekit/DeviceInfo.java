/*
 * Static getters that gather device, app and user facts for the SDK, most of them handing on to
 * DeviceInfoHelper. Ids and overrides come from the helper's MMKV store, where a missing string
 * reads as "" and some values are fixed on their first non-empty read. Remote values come from
 * RemoteConfig, and live state (clock, Wi-Fi, volume, power) is read fresh on each call. Several
 * getters are aliases that return another getter's value.
 */
package com.devicekit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.NetworkInterface;

import app.api.RemoteConfig;

/** The device, app and user facts the SDK reports: ids and overrides from DeviceInfoHelper's store, live state from the system. */
public class DeviceInfo {

    /**
     * Writes go to the same store that value() and the helper's keep() read, so a key set here
     * wins over what keep() would otherwise fill in from the system.
     */
    public static void setValue(String key, String value) {
        DeviceInfoHelper.store().putString(key, value);
    }

    static String value(String key) {
        // A key that was never written reads as "", not null.
        return DeviceInfoHelper.store().getString(key, "");
    }

    public static String getDeviceId() {
        return DeviceInfoHelper.getDeviceId();
    }

    public static String getDeviceUuid() {
        return DeviceInfoHelper.getDeviceUuid();
    }

    public static String getUuid() {
        // Goes through getDeviceUuid, so it returns the same stored UUID.
        return getDeviceUuid();
    }

    public static String getGeneratedKey() {
        return DeviceInfoHelper.getGeneratedKey();
    }

    public static String getCachedAndroidId() {
        return DeviceInfoHelper.getCachedAndroidId();
    }

    public static String getStoredAndroidId() {
        return DeviceInfoHelper.getStoredAndroidId();
    }

    public static String getStoredHardwareId() {
        return DeviceInfoHelper.getStoredHardwareId();
    }

    public static String getUserId() {
        return value("user_id");
    }

    public static String getUid() {
        return getUserId();
    }

    public static String getStoredUserId() {
        return getUserId();
    }

    public static String getAccountId() {
        return value("account_id");
    }

    public static String getStoredSessionToken() {
        return value("session_token");
    }

    public static String getStoredCountryCode() {
        // The first non-empty locale country is stored and returned from then on, even if the
        // locale later changes.
        return DeviceInfoHelper.keep("country_code", DeviceInfoHelper.getCountryCode());
    }

    public static String getStoredBrandId() {
        return DeviceInfoHelper.keep("brand", DeviceInfoHelper.getBrandName());
    }

    public static String getAppVersion() {
        return DeviceInfoHelper.getAppVersionName();
    }

    // The channel set in the SDK's debug settings (DeviceInfoHelper.setStoredUniqueId)
    public static String getChannel() {
        return value("channel");
    }

    public static String getUmengChannel() {
        return getChannel();
    }

    // The launch mode from the SDK's debug settings: 1 is debug
    public static int getDebugMode() {
        // -1 when the debug settings never wrote a launch mode.
        return DeviceInfoHelper.store().getInt("launch_mode", -1);
    }

    public static int getStoredLaunchCount() {
        // Reads the same launch_mode value as getDebugMode.
        return getDebugMode();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getRemoteValue(String key, String defaultValue) {
        String value = RemoteConfig.getInstance().getValue(key);
        // A missing key and an empty value both fall back to defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    // How many sections the remote config holds: 0 until one has been loaded
    public static int getRemoteCounter() {
        return RemoteConfig.getShared().sections.size();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getMac() {
        try {
            // No wlan0 interface, or no readable address, makes this throw, which ends in "".
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two upper-case hex digits, joined with colons: {0x0A, (byte)
                // 0xFF} gives "0A:FF", because a negative byte prints as its unsigned value.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentSsid() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public static int getVolumeLevel() {
        return ((AudioManager) DeviceInfoHelper.context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getPowerPlugType() {
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // is left registered.
        Intent battery = DeviceInfoHelper.context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // 0 when no broadcast is held or the extra is missing, which is also the value for not
        // plugged in.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getBatteryLevel() {
        // The battery capacity property, a percentage of full charge.
        return ((BatteryManager) DeviceInfoHelper.context().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
