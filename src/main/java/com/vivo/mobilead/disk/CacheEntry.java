package com.vivo.mobilead.disk;

import java.io.File;

/** A stored text: its key, file, content and when it runs out (0: never). */
public class CacheEntry {
    public final String key;
    public final File file;
    public final String content;
    public final long expiresAt;

    CacheEntry(String key, File file, String content, long expiresAt) {
        this.key = key;
        this.file = file;
        this.content = content;
        this.expiresAt = expiresAt;
    }

    public boolean isExpired() {
        return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
    }
}
