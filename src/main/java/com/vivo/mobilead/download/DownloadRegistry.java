/*
 * Keeps one DownloadTask per package and routes the download library's status and progress events
 * to it by package name; events for packages without a task are dropped. Successful statuses go to
 * checkAndStart with the file name, all others go to onStatusChanged.
 */
package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The advertised apps' download tasks by package; hands the download library's events to the task of each package. */
public class DownloadRegistry implements DownloadListener {
    private static final DownloadRegistry INSTANCE = new DownloadRegistry();
    /**
     * A ConcurrentHashMap rejects null keys, so put needs a package name, while get and remove
     * tolerate null.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadRegistry() {
        // The eager INSTANCE makes this registration happen once, when the class is first loaded.
        DownloadManager.getInstance().addDownloadListener(this);
    }

    public static DownloadRegistry getInstance() {
        return INSTANCE;
    }

    public DownloadTask get(String packageName) {
        return packageName == null ? null : tasks.get(packageName);
    }

    public void put(String packageName, DownloadTask task) {
        tasks.put(packageName, task);
    }

    public void remove(String packageName) {
        if (packageName != null) {
            tasks.remove(packageName);
        }
    }

    public Collection<DownloadTask> getTasks() {
        // A live view of the map: later puts and removes show through it, and iterating does not
        // throw on concurrent changes.
        return tasks.values();
    }

    @Override
    public void onStatusChanged(DownloadInfo info, int status) {
        DownloadTask task = get(info.getPackageName());
        if (task == null) {
            return;
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.checkAndStart(status, info.getFileName());
        } else {
            task.onStatusChanged(status);
        }
    }

    @Override
    public void onProgress(DownloadInfo info, long currentBytes, long totalBytes) {
        DownloadTask task = get(info.getPackageName());
        if (task != null) {
            task.onProgress(currentBytes, totalBytes);
        }
    }
}
