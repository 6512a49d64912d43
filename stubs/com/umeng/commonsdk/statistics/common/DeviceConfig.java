// Stand-in for Umeng's DeviceConfig (com.umeng.umsdk:common is served, but the JVM refuses its bytecode): the device
// id is the Android id, the MAC the wlan0 interface's, or null where the device hides it.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) throws Exception {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        byte[] address = wlan == null ? null : wlan.getHardwareAddress();
        if (address == null) {
            return null;
        }
        StringBuilder mac = new StringBuilder();
        for (byte b : address) {
            mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        return mac.toString();
    }
}
