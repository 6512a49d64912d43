package com.vivo.ic.dm;

/** Told of each download's status changes and progress. */
public interface DownloadListener {
    void onStatusChanged(DownloadInfo info, int status);

    void onProgress(DownloadInfo info, long currentBytes, long totalBytes);
}
