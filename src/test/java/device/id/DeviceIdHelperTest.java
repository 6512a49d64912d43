/*
 * Checks how DeviceIdHelper derives its id: from a given OAID, or from other sources once the
 * retry runs. MmkvStore is cleared before each case so that no stored id carries over.
 */
package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    @Test
    public void theOaidThatTheLoaderHandsOnMakesTheIdElseTheHardwareIdsDo() {
        MmkvStore.clear();
        DeviceIdHelper fromOaid = new DeviceIdHelper();
        fromOaid.refreshDeviceId("oaid-1");
        // The id is the name-based UUID of the OAID's bytes, so the same OAID always gives the
        // same id.
        assertEquals(UUID.nameUUIDFromBytes("oaid-1".getBytes()).toString(), fromOaid.deviceId);

        MmkvStore.clear();
        DeviceIdHelper noOaid = new DeviceIdHelper();
        // the first empty answer is waited out; the retry that getDeviceId makes takes the hardware ids
        noOaid.refreshDeviceId("");
        assertEquals("", noOaid.deviceId);
        noOaid.resolveDeviceId("", true);
        // The fallback id must parse as a UUID and must differ from the OAID-based one.
        assertNotEquals(UUID.nameUUIDFromBytes("oaid-1".getBytes()), UUID.fromString(noOaid.deviceId));
    }
}
