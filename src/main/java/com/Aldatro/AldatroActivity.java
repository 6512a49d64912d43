/*
 * Records when the host activity is created, as whole seconds since the Unix epoch, and exposes
 * that value to other code through a static getter.
 */
package com.Aldatro;

import android.os.Bundle;

import com.obnelia.HostActivity;

public class AldatroActivity extends HostActivity {
    /**
     * Static, so the value belongs to the process and is overwritten each time an instance of this
     * activity is created; it reads 0 until the first onCreate.
     */
    private static int androidStartTime;
    public static int getApplicationStartTimestamp() {
        return androidStartTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Milliseconds are divided by 1000 before the int cast, so for example 1700000000123 ms is
        // stored as 1700000000.
        androidStartTime = (int) (System.currentTimeMillis() / 1000);
    }
}
