/*
 * Tests the device values that DeviceInfo reports and the helpers behind them. Ids are made once
 * and kept in DeviceInfoHelper's store. The device id is the one DeviceIdHelper holds. The stored
 * launch mode is read back as the debug mode. Report values and timestamps are formatted as
 * strings.
 */
package com.devicekit;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import device.id.DeviceIdHelper;

import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void idsAreMadeOnceAndKept() {
        // Clearing the cached android id and the store makes the first getDeviceUuid make a new
        // uuid instead of reading one left by an earlier test.
        DeviceInfoHelper.cachedAndroidId = null;
        DeviceInfoHelper.store().clearAll();
        // Robolectric lets the test write ANDROID_ID into Settings.Secure. getStoredAndroidId
        // later returns that value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String uuid = DeviceInfo.getDeviceUuid();
        // A second call returns the same uuid, and the store holds it under "uuid", so the id is
        // made only once.
        assertEquals(uuid, DeviceInfo.getDeviceUuid());
        assertEquals(uuid, DeviceInfoHelper.store().getString("uuid", ""));
        assertEquals("a1b2c3", DeviceInfo.getStoredAndroidId());
    }

    /** One device id: the reports read DeviceIdHelper's, which the hub's start feeds from the OAID loader. */
    @Test
    public void theReportsReadTheIdThatTheStartFeeds() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceIdHelper ids = DeviceIdHelper.getInstance();
        ids.refreshDeviceId("oaid-7"); // the loader's answer, as the start hands it on
        ids.lastRetryTime = System.currentTimeMillis(); // within the hub's wait before it remakes the id
        assertEquals(ids.getDeviceId(), DeviceInfo.getDeviceId());
    }

    @Test
    public void theLaunchModeFromTheSdkSettingsIsTheDebugMode() {
        // Launch mode 1 written through DeviceInfoHelper comes back as 1 from both getDebugMode
        // and getStoredLaunchCount.
        DeviceInfoHelper.setStoredLaunchMode(1);
        assertEquals(1, DeviceInfo.getDebugMode());
        assertEquals(1, DeviceInfo.getStoredLaunchCount());
    }

    @Test
    public void reportValuesAndTimestamps() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 7);
        assertEquals("7", DeviceInfoHelper.getMapValue(params, "n"));
        // A key that is absent from the map gives an empty string, not null.
        assertEquals("", DeviceInfoHelper.getMapValue(params, "missing"));
        // 1700000000000 ms after the epoch falls in mid-November 2023 in every time zone, so the
        // pattern yyyy-MM gives "2023-11".
        assertEquals("2023-11", DeviceInfoHelper.formatTimestamp(1700000000000L, "yyyy-MM"));
        // A key with no remote value returns the default that the caller passes.
        assertEquals("fallback", DeviceInfo.getRemoteValue("missing", "fallback"));
    }
}
