package registry;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import modules.ModuleBridge;
import modules.KeyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InjectorTest {
    static final ModuleBridge BRIDGE = () -> { };

    /** A table written the way the real ones are. */
    public static final class Table implements InstanceCache {
        private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();
        static {
            SparseArray<Object> arr = new SparseArray<>();
            arr.put(0, BRIDGE);
            providers.put(ModuleBridge.class, arr);
        }

        @Override
        public HashMap<Class, SparseArray<Object>> getCache() {
            return providers;
        }
    }

    @Test
    public void handsOutWhatATableListsAndSkipsTablesNotInTheBuild() {
        Injector injector = new Injector("com.example.NotBuilt", "registry.InjectorTest$Table");
        assertSame(BRIDGE, injector.get(ModuleBridge.class));
        assertNull(injector.get(KeyProvider.class));
    }
}
