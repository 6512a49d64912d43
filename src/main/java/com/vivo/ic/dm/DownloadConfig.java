/*
 * Immutable settings for DownloadManager, filled through Builder: the constructor copies each
 * builder field once into a final field, so later builder calls don't change a config already
 * built.
 */
package com.vivo.ic.dm;

/** How the download library runs: where files go, how many at once, how often progress is told. */
public class DownloadConfig {
    final String downloadDir;
    final boolean allowDownloadInMobile;
    final boolean autoStartDownload;
    /**
     * Wanted number of downloads at once; DownloadManager.init raises it to at least 1 and lowers
     * it to the global limit when that is above 0.
     */
    final int concurrentNum;
    final boolean detect;
    /**
     * Least time between two progress calls on one download; the default 1000 gives at most about
     * one per second.
     */
    final long progressGapMs;
    final int coreSize;
    /**
     * May stay null, in which case finished downloads are reported to no one.
     */
    final DataReportListener dataReportListener;

    DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        detect = b.detect;
        progressGapMs = b.progressGapMs;
        coreSize = b.coreSize;
        dataReportListener = b.dataReportListener;
    }

    public static class Builder {
        private final String downloadDir;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload;
        private int concurrentNum = 1;
        private boolean detect;
        private long progressGapMs = 1000;
        private int coreSize = 1;
        private DataReportListener dataReportListener;

        /**
         * The folder is the one required value; DownloadManager.init creates it if missing.
         */
        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            this.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(long ms) {
            progressGapMs = ms;
            return this;
        }

        public Builder setCoreSize(int size) {
            coreSize = size;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            dataReportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
