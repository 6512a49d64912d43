/*
 * Writes one value under key k1 at index 0, commits it and flushes, then opens a second cache on
 * the same directory. It expects the snapshot's stream, its length and the entry file to all hold
 * the 8 bytes written.
 */
package com.vivo.mobilead.cache3;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class AdDiskCacheTest {
    @Test
    public void aCommittedEntrySurvivesAReopen() throws Exception {
        File dir = Files.createTempDirectory("adcache").toFile();
        AdDiskCache cache = AdDiskCache.open(dir, 1, 1, 1024 * 1024);
        AdDiskCache.Editor editor = cache.edit("k1");
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write("material".getBytes());
        }
        editor.commit();
        // The flush comes before the reopen, so the committed entry is on disk when the second
        // instance reads the directory.
        cache.flush();

        AdDiskCache reopened = AdDiskCache.open(dir, 1, 1, 1024 * 1024);
        AdDiskCache.Snapshot snapshot = reopened.get("k1");
        try (InputStream in = snapshot.getInputStream(0)) {
            assertEquals("material", new String(in.readAllBytes()));
        }
        // 8 is the byte count of "material".
        assertEquals(8, snapshot.getLength(0));
        assertEquals(8, reopened.getFile("k1", 0).length());
    }
}
