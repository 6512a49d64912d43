/*
 * Fills a DiskCache capped at two entries with three values and checks what is left. The first
 * value's file is backdated by a minute; the others are stored with -1 and 1 as their second
 * argument, followed by a short pause. "old" and "spent" must be gone, getString yielding "" for
 * the latter, while "kept" still reads "b".
 */
package com.vivo.mobilead.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Test
    public void textsExpireAndTheOldestGoBeyondTheCount() throws Exception {
        File dir = Files.createTempDirectory("disk").toFile();
        DiskCache cache = new DiskCache.Builder(RuntimeEnvironment.getApplication()).setDirectory(dir).setMaxCount(2).build();
        cache.put("old", new CacheValue("a", 0));
        // At this point "old" is the only entry, so listFiles()[0] is its file, and moving its
        // modified time back 60000 ms makes it the oldest.
        new File(dir.listFiles()[0].getPath()).setLastModified(System.currentTimeMillis() - 60000);
        cache.put("kept", new CacheValue("b", -1));
        cache.put("spent", new CacheValue("c", 1));
        // The 5 ms pause comes before any read, so "spent", stored with 1, is expected to have
        // expired while "kept", stored with -1, stays.
        Thread.sleep(5);

        assertNull(cache.get("old"));
        assertEquals("b", cache.getString("kept", true));
        assertEquals("", cache.getString("spent", true));
        assertNull(cache.get("spent"));
    }
}
