/*
 * Checks that the default Injector resolves KeyProvider to an ExtraProvider held by
 * ServiceRegistry, and that an Injector named after a table class that does not exist returns
 * null.
 */
package registry;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import extras.ExtraProvider;

import modules.KeyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InjectorTest {
    @Test
    public void handsOutWhatATableListsAndTheRegistryHoldsIt() {
        assertTrue(Injector.INSTANCE.get(KeyProvider.class) instanceof ExtraProvider);
        // assertSame requires the registry to hold the very object handed out, not an equal one.
        assertSame(Injector.INSTANCE.get(KeyProvider.class), ServiceRegistry.keyProvider);
    }

    @Test
    public void aTableNotInTheBuildIsAbsent() {
        assertNull(new Injector("com.example.NotBuilt").get(KeyProvider.class));
    }
}
