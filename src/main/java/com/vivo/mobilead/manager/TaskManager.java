package com.vivo.mobilead.manager;

import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.download.DownloadRegistry;
import com.vivo.mobilead.util.LogUtils;

/** Starts and stops the SDK's running work: the downloads of the advertised apps. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private volatile boolean running;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
        for (DownloadTask task : DownloadRegistry.getInstance().getTasks()) {
            if (!task.isIdle()) {
                task.resumeDownload();
            }
        }
    }

    public void stop() {
        running = false;
        for (DownloadTask task : DownloadRegistry.getInstance().getTasks()) {
            task.pauseDownload();
        }
    }

    /** The url with the parameter added to its query. */
    public static String appendParam(String url, String key, String value) {
        return android.net.Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** An error of a request with three of its parameters; the report server's address is hidden, so it goes to the log. */
    public void reportException(Throwable e, boolean request, String first, String second, String third) {
        LogUtils.error("TaskManager", (request ? "request " : "") + first + " " + second + " " + third, e);
    }

    public boolean isRunning() {
        return running;
    }
}
