/*
 * Record of one download shared between callers and the worker thread that copies it; the mutable
 * fields are volatile so readers on other threads see the latest values.
 */
package com.vivo.ic.dm;

/** One download: its address, file, hint and state. */
public class DownloadInfo {
    final long id;
    final String uri;
    final String fileName;
    final String hint;
    final String packageName;
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    /**
     * -1 while the length is unknown, also when the server sends none.
     */
    volatile long totalBytes = -1;
    volatile long lastMod = System.currentTimeMillis();
    /**
     * Set by pause and cancel; the copy loop checks it before each write and stops.
     */
    volatile boolean stopRequested;

    DownloadInfo(long id, String uri, String fileName, String hint, String packageName) {
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
        this.hint = hint;
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }

    public long getLastMod() {
        return lastMod;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHint() {
        return hint;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
