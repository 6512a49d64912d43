package com.vivo.ic.dm;

/** Told of each download that ends: finished, failed or cancelled. */
public interface DataReportListener {
    void onReport(DownloadInfo info, int status);
}
