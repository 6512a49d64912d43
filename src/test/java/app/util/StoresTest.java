/*
 * Round-trips values through the two key-value stores. MmkvStore is used here with no init call,
 * while PrefsStore is initialised before its first read or write. PrefsStore's grouped form stores
 * a value under the group and the key joined together, so it can be read back either way, and a
 * map of maps survives a put followed by a get.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Test
    public void mmkvStoreKeepsAndReturnsValues() {
        // the Application's start has called MmkvStore.init
        MmkvStore.putString("channel", "abc");
        // Each typed put is read back with the matching typed get.
        MmkvStore.putLong("first_launch", 42L);
        assertEquals("abc", MmkvStore.getString("channel", ""));
        assertEquals(42L, MmkvStore.getLong("first_launch", 0L));
        MmkvStore.remove("channel");
        assertFalse(MmkvStore.contains("channel"));
        // After remove the key is absent, so the supplied default comes back.
        assertEquals("none", MmkvStore.getString("channel", "none"));
    }

    @Test
    public void prefsStoreKeepsGroupedKeysUnderGroupPlusKey() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        PrefsStore.putString2("pay", "order", "o-1");
        assertEquals("o-1", PrefsStore.getString("pay", "order", ""));
        // The group and key are joined with no separator: pay and order become payorder.
        assertEquals("o-1", PrefsStore.getString("payorder", ""));
        PrefsStore.putInt("count", 3);
        assertEquals(3, PrefsStore.getInt("count", 0));
        // A key that was never stored yields the supplied default.
        assertFalse(PrefsStore.getBoolean("missing", false));

        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        HashMap<String, String> inner = new HashMap<>();
        inner.put("price", "6");
        map.put("sku1", inner);
        PrefsStore.putMap("orders", map);
        assertEquals("6", PrefsStore.getNestedMap("orders").get("sku1").get("price"));
        // An absent key yields null rather than an empty map.
        assertNull(PrefsStore.getNestedMap("none"));
        assertTrue(PrefsStore.contains("pay", "order"));
    }
}
