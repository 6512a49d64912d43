package com.vivo.mobilead.disk;

/** A text to keep on disk, and how long it stays valid (ms; 0 or less: for good). */
public class CacheValue {
    final String content;
    final long maxAgeMs;

    public CacheValue(String content, long maxAgeMs) {
        this.content = content;
        this.maxAgeMs = maxAgeMs;
    }
}
