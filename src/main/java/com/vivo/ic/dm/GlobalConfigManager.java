/*
 * One shared instance keeps the limit in a volatile field, so a value set on one thread is visible
 * to readers on other threads; it reads 0 until first set.
 */
package com.vivo.ic.dm;

/** Library-wide settings: how many downloads may run at once. */
public class GlobalConfigManager {
    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    private volatile int concurrentDownloadsAllowed;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConcurrentDownloadsAllowed(int number) {
        concurrentDownloadsAllowed = number;
    }

    public int getConcurrentDownloadsAllowed() {
        return concurrentDownloadsAllowed;
    }
}
