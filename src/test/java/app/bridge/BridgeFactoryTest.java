/*
 * Checks that BridgeFactory keeps one bridge per name. getOrCreateBridge with false returns null
 * for a name not yet made, getBridge creates it on first use and returns the same object
 * afterwards, and another name gets a different object.
 */
package app.bridge;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BridgeFactoryTest {
    @Test
    public void oneBridgePerNameCreatedOnDemand() {
        assertNull(BridgeFactory.getOrCreateBridge("a", ObjectBridge.class, false));
        ObjectBridge a = BridgeFactory.getBridge("a", ObjectBridge.class);
        assertSame(a, BridgeFactory.getBridge("a", ObjectBridge.class));
        assertNotSame(a, BridgeFactory.getBridge("b", ObjectBridge.class));
    }
}
