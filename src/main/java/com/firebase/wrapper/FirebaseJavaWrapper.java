/*
 * Static helpers for analytics events. The level-end helper packs the level number, and the
 * ad-revenue helper packs the format, source network, unit id and value, each into a Bundle local
 * to that call. A separate getter returns the cached push token held in a static field.
 */
package com.firebase.wrapper;

import android.os.Bundle;

public class FirebaseJavaWrapper {

    private static String _fcmToken;
    public static void firebaseNotifications() {
    }

    public static void firebaseLevelEnd(long level) {
        Bundle params = new Bundle();

        params.putLong("level", level);
    }
    public  static void firebaseAdRevenue(String adFormat, double adValue, String networkName, String adId) {
        Bundle params = new Bundle();

        params.putString("ad_platform", "appLovin");
        params.putString("ad_format", adFormat);
        params.putString("ad_source", networkName);
        params.putString("ad_unit_name", adId);
        // The revenue is kept as a double under "value", with the currency as an empty string.
        params.putDouble("value", adValue);
        params.putString("currency", "");
    }

    public static void crashlyticsCustomKey(String key, String value) {
    }

    public static String getFcmTokeForAldatroAnalytic(){
        return _fcmToken;
    }

}
