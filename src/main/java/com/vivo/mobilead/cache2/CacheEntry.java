package com.vivo.mobilead.cache2;

/** One cached APK: its state, file name and key, size (KB) and when it was stored. */
class CacheEntry {
    String status;
    String encodedName;
    String key;
    long size;
    long timestamp;
}
