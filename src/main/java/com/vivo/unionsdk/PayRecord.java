/*
 * Keeps the time of the game's last payment report in its own preferences file, behind a
 * process-wide singleton built on the application context.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** When the game last sent a payment to the service. */
public class PayRecord {
    private static PayRecord instance;
    private final SharedPreferences prefs;

    private PayRecord(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_pay", Context.MODE_PRIVATE);
    }

    public static synchronized PayRecord getInstance(Context context) {
        if (instance == null) {
            instance = new PayRecord(context);
        }
        return instance;
    }

    public void saveTime(long time) {
        // Overwrites the previous time, and the write is applied asynchronously.
        prefs.edit().putLong("last_pay", time).apply();
    }
}
