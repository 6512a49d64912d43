package com.vivo.mobilead.disk;

import android.content.Context;

import com.vivo.mobilead.util.KeyUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Texts kept in one folder, a file per key (its first line the expiry time), trimmed to a number of entries and a
 * total size, oldest first.
 */
public class DiskCache {
    private final File directory;
    private final int maxCount;
    private final long maxSize;

    DiskCache(File directory, int maxCount, long maxSize) {
        this.directory = directory;
        this.maxCount = maxCount;
        this.maxSize = maxSize;
        directory.mkdirs();
    }

    private File fileOf(String key) {
        return new File(directory, KeyUtil.toKey(key));
    }

    public synchronized void put(String key, CacheValue value) {
        long expiresAt = value.maxAgeMs > 0 ? System.currentTimeMillis() + value.maxAgeMs : 0;
        try {
            Files.write(fileOf(key).toPath(), (expiresAt + "\n" + value.content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        flush();
    }

    /** The entry of a key, or null when none is stored. */
    public synchronized CacheEntry get(String key) {
        File file = fileOf(key);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            return new CacheEntry(key, file, text.substring(newline + 1), Long.parseLong(text.substring(0, newline)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored text, "" when none or expired; an expired entry is removed when asked to. */
    public String getString(String key, boolean removeExpired) {
        CacheEntry entry = get(key);
        if (entry == null) {
            return "";
        }
        if (entry.isExpired()) {
            if (removeExpired) {
                remove(key);
            }
            return "";
        }
        return entry.content;
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    /** Trims the folder to the entry and size limits, dropping the least recently written first. */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        int count = files.length;
        for (File f : files) {
            if (count <= maxCount && total <= maxSize) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }

    public static class Builder {
        private File directory;
        private int maxCount = Integer.MAX_VALUE;
        private long maxSize = Long.MAX_VALUE;

        public Builder(Context context) {
            directory = new File(context.getCacheDir(), "disk");
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(directory, maxCount, maxSize);
        }
    }
}
