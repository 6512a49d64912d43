/*
 * Keeps every download in memory under an id from a counter and runs each one on a ThreadManager
 * task that first takes a slot from a semaphore sized in init. start and resume queue a download
 * as pending, and the task copies the response into the file after the bytes already on disk.
 * pause and cancel raise a stop flag that the copy loop polls. Each status change reaches the
 * DownloadListeners through setStatus, and final results also reach the DataReportListener through
 * finish.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.network.NetworkFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download library's manager: queues HTTP downloads into the configured folder, resumes them with a
 * range request, and tells its listeners of each status change and of progress.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Entries stay until cancel removes them, finished ones included, so queries also list
     * completed downloads.
     */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile DownloadConfig config;
    private volatile Semaphore slots;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
        int allowed = GlobalConfigManager.getInstance().getConcurrentDownloadsAllowed();
        // Example: concurrentNum 3 and a global limit of 2 give two slots; concurrentNum 0 with a
        // limit of 0, which is not applied, gives one.
        int slotCount = Math.max(1, config.concurrentNum);
        if (allowed > 0) {
            slotCount = Math.min(slotCount, allowed);
        }
        slots = new Semaphore(slotCount);
        new File(config.downloadDir).mkdirs();
    }

    public boolean isInit() {
        return config != null;
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Downloads whose column named in "column=?" equals the first argument; all of them without a selection. */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        // Only a selection written as "column=?" is understood: "uri=?" gives column uri, while
        // "uri = ?" keeps its spaces, names no known column and matches nothing; only the first
        // argument is compared.
        String column = TextUtils.isEmpty(selection) ? null : selection.replace("=?", "").trim();
        for (DownloadInfo info : downloads.values()) {
            if (column == null || selectionArgs == null || selectionArgs.length == 0
                    || selectionArgs[0].equals(valueOf(info, column))) {
                result.add(info);
            }
        }
        return result;
    }

    private static String valueOf(DownloadInfo info, String column) {
        switch (column) {
            case Downloads.Impl.COLUMN_URI:
                return info.uri;
            case Downloads.Impl.COLUMN_HINT:
                return info.hint;
            case Downloads.Impl.COLUMN_PACKAGE_NAME:
                return info.packageName;
            default:
                return null;
        }
    }

    /** Queues a download of the values' uri; its file is named by the hint. Returns its id, or -1 without a uri. */
    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (config == null || TextUtils.isEmpty(uri)) {
            return -1;
        }
        long id = nextId.getAndIncrement();
        String hint = values.getAsString(Downloads.Impl.COLUMN_HINT);
        // Without a hint, download 7 is saved as a file named 7 in the download folder.
        String name = TextUtils.isEmpty(hint) ? String.valueOf(id) : hint;
        DownloadInfo info = new DownloadInfo(id, uri, new File(config.downloadDir, name).getAbsolutePath(), hint,
                values.getAsString(Downloads.Impl.COLUMN_PACKAGE_NAME));
        downloads.put(id, info);
        enqueue(info);
        return id;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            // The flag makes the copy loop return without finish, so the paused status stays and
            // the partial file is kept for a range resume.
            info.stopRequested = true;
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            enqueue(info);
        }
    }

    public void cancel(long id) {
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.stopRequested = true;
            new File(info.fileName).delete();
            setStatus(info, Downloads.Impl.STATUS_CANCELED);
        }
    }

    private void enqueue(final DownloadInfo info) {
        // The status is set before queueing; the task downloads only if it is still pending when
        // it gets a slot, so a download cancelled while waiting is skipped.
        setStatus(info, Downloads.Impl.STATUS_PENDING);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    slots.acquire();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    // Locking the info keeps two queued tasks for one download from copying it at
                    // once; the later one finds the status no longer pending and does nothing.
                    synchronized (info) {
                        if (info.status == Downloads.Impl.STATUS_PENDING) {
                            info.stopRequested = false;
                            download(info);
                        }
                    }
                } finally {
                    slots.release();
                }
            }
        });
    }

    private void download(DownloadInfo info) {
        File file = new File(info.fileName);
        long offset = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) NetworkFactory.getInstance().openConnection(new URL(info.uri), null, 0);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                VLog.i(TAG, "download " + info.id + " answered " + code);
                // The server's code becomes the status when Downloads.Impl counts it as an error;
                // otherwise the data-error status is used.
                finish(info, Downloads.Impl.isStatusError(code) ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 carries the whole file, so the copy restarts from byte 0.
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            // Example: 4096 bytes on disk and a 206 of 10000 bytes give a total of 14096.
            info.totalBytes = length < 0 ? -1 : offset + length;
            info.currentBytes = offset;
            setStatus(info, Downloads.Impl.STATUS_RUNNING);
            long lastProgress = 0;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cuts the file to the offset so bytes past it from an earlier try are dropped;
                // after a 200 it empties the file.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.stopRequested) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.currentBytes += n;
                    info.lastMod = System.currentTimeMillis();
                    // lastProgress starts at 0, so the first chunk always reports; later ones
                    // report once progressGapMs has passed since the last report.
                    if (info.lastMod - lastProgress >= config.progressGapMs) {
                        lastProgress = info.lastMod;
                        for (DownloadListener l : listeners) {
                            l.onProgress(info, info.currentBytes, info.totalBytes);
                        }
                    }
                }
            }
            // A stream that ends short of a known length, 9000 of 14096 bytes say, is a data
            // error, not a success.
            if (info.totalBytes >= 0 && info.currentBytes != info.totalBytes) {
                finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            for (DownloadListener l : listeners) {
                // The closing report passes the bytes read as the total, so it shows as complete
                // even when the length was unknown.
                l.onProgress(info, info.currentBytes, info.currentBytes);
            }
            finish(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (IOException e) {
            VLog.i(TAG, "download " + info.id + " broke off: " + e);
            // When a stop was requested, pause or cancel has already set the status, so it is left
            // alone.
            if (!info.stopRequested) {
                finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(DownloadInfo info, int status) {
        setStatus(info, status);
        DataReportListener reporter = config.dataReportListener;
        if (reporter != null) {
            reporter.onReport(info, status);
        }
    }

    /**
     * Listeners run on the calling thread: the download task's thread for its own changes, the
     * caller's thread for pause and cancel.
     */
    private void setStatus(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        for (DownloadListener l : listeners) {
            l.onStatusChanged(info, status);
        }
    }
}
