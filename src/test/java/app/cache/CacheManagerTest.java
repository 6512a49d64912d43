/*
 * Checks that CacheManager.createEntry stores an entry under its key, so getEntry returns that
 * same object carrying the given name. An empty name yields null and stores nothing, so neither
 * that key nor an empty key finds an entry.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    @Test
    public void keepsAnEntryUnderItsKeyAndRefusesBlankOnes() {
        CacheManager cache = new CacheManager();
        CacheEntry entry = cache.createEntry("splash", "k1");
        assertSame(entry, cache.getEntry("k1"));
        assertEquals("splash", entry.name);
        assertNull(cache.createEntry("", "k2"));
        assertNull(cache.getEntry("k2"));
        assertNull(cache.getEntry(""));
    }
}
