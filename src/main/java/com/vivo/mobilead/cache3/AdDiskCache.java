/*
 * Wraps a DiskLruCache in the SDK's own Snapshot and Editor types so callers depend only on this
 * package. Reads go through get and a Snapshot, writes go through edit and an Editor that must end
 * in commit or abort, and getFile reaches an entry's file straight on disk.
 */
package com.vivo.mobilead.cache3;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The ad caches' bounded disk store: a DiskLruCache, whose entry files are named key.index. */
public class AdDiskCache {
    private final DiskLruCache cache;
    private final File directory;

    private AdDiskCache(DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    public static AdDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new AdDiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize), directory);
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        // Null when the cache has no readable entry for the key.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        // Null while another edit of the same key is open.
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The stored file of an entry's value, or null while the entry is not stored. */
    public File getFile(String key, int index) {
        // The path is built directly, not through the cache, so key "ad" with index 0 gives
        // directory/ad.0 whenever that file exists.
        File file = new File(directory, key + "." + index);
        return file.exists() ? file : null;
    }

    /**
     * Accepts null so it can close the result of a get that found nothing.
     */
    public static void closeQuietly(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        /**
         * Publishes the written values, while abort discards them; the key stays locked for other
         * edits until one of the two is called.
         */
        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
