/*
 * Under Robolectric, the DeviceIdManager singleton, given the application context, is expected to
 * return null for both the OAID and the VAID and to report support state 2.
 */
package com.vivo.mobilead.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void withoutTheSystemIdProviderTheIdsAreAbsentAndSupportUnknown() {
        DeviceIdManager ids = DeviceIdManager.getInstance();
        ids.setContext(RuntimeEnvironment.getApplication());
        assertNull(ids.getOaid());
        assertNull(ids.getVaid());
        assertEquals(2, ids.getSupportState());
    }
}
