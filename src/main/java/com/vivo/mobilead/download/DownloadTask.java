/*
 * Tracks one ad's app download from first tap through install and pushes each stage to the
 * AdSlotBaseView buttons registered on it. The constructor reads URL, title, names and package
 * from the ad's rating info. onStateChanged turns a tap into start, pause or resume based on the
 * current status. Download-manager calls run on background threads and button labels are set on
 * the UI thread. After checkAndStart validates the file, startInstall launches the installer and
 * schedules a check and a timeout, and markInstalled or reset then drops the task from
 * DownloadRegistry. status, installType and the report flags are shared across these threads.
 */
package com.vivo.mobilead.download;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.FileCacheManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.view.AdSlotBaseView;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.util.KeyUtil;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask {

    /**
     * Id returned by DownloadManager.start or found by DownloadUtils.getTaskIdByHint;
     * startOrResume treats -1 as no existing task, while pause and resume treat any value of 1 or
     * less as unknown and look it up again.
     */
    private long downloadId;
    /**
     * Holds either codes passed in by download callbacks or DownloadUtils.queryDownloadStatus, or
     * the constants below; a fresh task reports isIdle.
     */
    private int status = UNINITIALIZED;
    private String downloadUrl;
    private String title;
    private String appName;
    private String packageName;
    /**
     * The id is passed to every ErrorReporter call that takes one, so the start, resume, finish
     * and cancel reports of one download share it.
     */
    private String sessionId; // 该条广告下载一次生成一个id

    /**
     * Copy-on-write because UI-thread loops iterate it while other threads add, remove or clear
     * listeners.
     */
    private final CopyOnWriteArrayList<AdSlotBaseView> listeners = new CopyOnWriteArrayList<>();
    private AdItem2 adModel;
    /**
     * Counts retryTask runs after a failed file check; only cancel2 sets it back to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    // 防止resume/start/pause重复触发标志
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    /**
     * The three guards are set in onStateChanged and cleared together only in onStatusChanged, so
     * a second tap is ignored until the next status callback arrives.
     */
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * startInstall sets 1, markInstalled sets 2 and reset sets 0; computeStatus maps these to the
     * installed, installing and downloaded button states.
     */
    private int installType = 0; // 0=未安装过  1=新安装 2=已经安装


    /**
     * A null model returns early, leaving URL, names and sessionId null and status UNINITIALIZED.
     * If a cached file of the expected size already exists, alreadyInstall is set so
     * checkInstallState will not launch the installer again.
     */
    public DownloadTask(AdItem2 adModel) {
        // 未被引用的标志对象
        new AtomicBoolean(false);
        if (null == adModel) {
            return;
        }
        this.adModel = adModel;
        AdRatingInfo ratingInfo = this.adModel.getRatingInfo();
        if (null != ratingInfo) {
            this.downloadUrl = ratingInfo.getDownloadUrl();
            this.title = ratingInfo.getTitle();
            this.appName = ratingInfo.getAppName();
            this.packageName = ratingInfo.getPackageName();
            long fileSize = ratingInfo.getFileSize();
            if (FileCacheManager.getInstance().isFileCached(AdManager2.getInstance().getContext(), packageName, fileSize)) {
                alreadyInstall = true;
            }
        }
        sessionId = KeyUtil.generateSessionId();
    }

    /**
     * Holds the task only weakly, so a pending delayed run does not keep a dropped task alive; if
     * it has been collected the run does nothing.
     */
    public static class ProgressCheckRunnable extends SafeRunnable {
        private WeakReference<DownloadTask> taskRef;

        public ProgressCheckRunnable(DownloadTask task) {
            taskRef = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            DownloadTask task = taskRef.get();
            if (null != task) {
                task.finishCheck(this);
            }
        }
    }

    /**
     * Same weak-reference pattern, ending the install wait through finishRemoval once
     * INSTALL_TIMEOUT has passed.
     */
    public static class TimeoutRunnable extends SafeRunnable {
        private WeakReference<DownloadTask> taskRef;

        public TimeoutRunnable(DownloadTask task) {
            taskRef = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            DownloadTask task = taskRef.get();
            if (null != task) {
                task.finishRemoval(this);
            }
        }
    }

    /**
     * Created once per task so the exact instances passed to TaskExecutor can later be removed
     * again, as cancelInstallCheck does with progressCheckTask.
     */
    private final Runnable timeoutTask = new TimeoutRunnable(this);
    private final Runnable progressCheckTask = new ProgressCheckRunnable(this);

    /**
     * Both start from the same moment: the progress check fires after 3000 ms and the timeout
     * after 600000 ms, that is ten minutes.
     */
    private void scheduleChecks() {
        TaskExecutor.runDelayed(progressCheckTask, CHECK_INTERVAL);
        TaskExecutor.runDelayed(timeoutTask, INSTALL_TIMEOUT);
    }

    /**
     * Status values compared against codes from the download callbacks and status queries;
     * NEED_CACHING is the value checkAndStart hands to startTask when the downloaded file fails
     * validation.
     */
    public static final int UNINITIALIZED = 1;
    public static final int DOWNLOADING = 192;
    public static final int DOWNLOADED = 200;
    public static final int REQ2DOWNLOAD = 190;
    public static final int CHECK_INTERVAL = 3000;
    public static final int INSTALL_TIMEOUT = 600000;
    public static final int NEED_CACHING = 495;

    /**
     * Becomes true after the first install launch, or in the constructor when the file is already
     * cached; it stops checkInstallState from launching the installer again.
     */
    private boolean alreadyInstall = false;

    // 根据状态变更进行相关操作
    public void onStatusChanged(int status) {
        pausing.set(false);
        resuming.set(false);
        starting.set(false);
        this.status = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == DOWNLOADING) {
                    for (AdSlotBaseView listener : listeners) {
                        listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 136));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadTask.this.status)) {
                    for (AdSlotBaseView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 89));
                    }
                }
            }
        });
    }

    // 防止重复操作，内部用AtomicBoolean+status控制
    public void onStateChanged(int code, int step) {
        if (Downloads.Impl.isStatusPause(status)) {
            // 当前状态如果是“暂停”
            if (!resuming.get()) {
                resuming.set(true);
                reportCode = code;
                resumeDownload();
            }
            return;
        }

        if (Downloads.Impl.isDownloading(status)) {
            // 当前状态如果是“正在下载”
            if (code != 14) {
                if (!pausing.get()) {
                    pausing.set(true);
                    pauseDownload();
                }
            }
            return;
        }
        if (Downloads.Impl.isStatusError(status)) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AdSlotBaseView listener : listeners) {
                        listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 255));
                    }
                }
            });
            return;
        }

        if (!starting.get()) {
            // Forcing UNINITIALIZED before starting makes isIdle and isActive report the task as
            // not yet downloading while the background lookup runs.
            status = UNINITIALIZED;
            starting.set(true);
            reportCode = code;
            startOrResume();
            reportStep = step;
        }
    }

    // 下载中的进度刷新
    public void onProgress(final long sofar, final long total) {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdSlotBaseView listener : listeners) {
                    String text = listener.getText().toString();
                    if (!StringDecoder.decode(new byte[]{}, 46).equals(text)) {
                        listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 122));
                    }
                }
                if (total <= 0L) {
                    return;
                }
                long percent = sofar * 100L / total;
                DownloadNotifier.getInstance().showProgress(percent, title, packageName);
            }
        });
    }

    // 更新当前广告模型
    public void updateAdModel(AdItem2 adModel) {
        if (adModel == null || adModel.getRatingInfo() == null) {
            return;
        }
        this.adModel = adModel;
        AdRatingInfo ratingInfo = this.adModel.getRatingInfo();
        downloadUrl = ratingInfo.getDownloadUrl();
        title = ratingInfo.getTitle();
        appName = ratingInfo.getAppName();
    }

    /**
     * The lookup by URL and package runs off the UI thread. A found task is resumed and reported
     * as DOWNLOADING. With no task (-1), notified is cleared so markInstalled will report again, a
     * new download starts, and a toast prefixed to the app name is shown.
     */
    public void startOrResume() {
        TaskExecutor.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.getTaskIdByHint(downloadUrl, packageName);

                if (downloadId != -1) {
                    resumeDownload();
                    onStatusChanged(DOWNLOADING);
                } else {
                    notified = false;
                    startDownload();
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPrefixedToast(appName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the request for DownloadManager from the URL, the package name passed through
     * DownloadUtils.encodeName, the constant 3 and the raw package name, then stores the returned
     * id. An exception leaves downloadId unchanged.
     */
    private void startDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(XorStringDecoder.decode(new byte[]{}, 129), downloadUrl);
            values.put(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 186));
            values.put(XorStringDecoder.decode(new byte[]{}, 186), DownloadUtils.encodeName(packageName));
            values.put(StringDecoder.decode(new byte[]{}, 89), 3);
            values.put(XorStringDecoder.decode(new byte[]{}, 80), packageName);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Makes markInstalled send its install report only once until startOrResume starts a fresh
     * download.
     */
    private boolean notified = false;

    /**
     * Does nothing when isInstalledAndSucceeded holds, that is when the file is cached and the
     * status is a success code. Otherwise the pause runs in the background, after looking up the
     * id if it is still unknown.
     */
    public void pauseDownload() {
        if (isInstalledAndSucceeded(status)) {
            return;
        }
        TaskExecutor.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.getTaskIdByHint(downloadUrl, packageName);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Same guard and id lookup as pauseDownload. The status report is sent on the calling thread
     * straight after posting, so it carries the current reportCode and does not wait for the
     * resume to finish.
     */
    public void resumeDownload() {
        if (isInstalledAndSucceeded(status)) {
            return;
        }
        TaskExecutor.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.getTaskIdByHint(downloadUrl, packageName);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ErrorReporter.reportStatus(adModel, reportCode, sessionId);
    }

    /**
     * Defaults 9 and 1 are used by the reports until onStateChanged stores the code and step of a
     * real tap.
     */
    private int reportCode = 9;
    private int reportStep = 1;
    /**
     * Volatile one-shot flags, so each of reportStart, reportFinish and reportCancel sends at most
     * once per task, as no code in this class clears them.
     */
    private volatile boolean startReported = false;
    private volatile boolean finishReported = false;
    private volatile boolean cancelReported = false;
    /**
     * Only acts while an install launch is pending. It removes the progress check but not the
     * timeout, so finishRemoval still runs after ten minutes.
     */
    public void cancelInstallCheck() {
        if (installing) {
            installing = false;
            TaskExecutor.removeTask(progressCheckTask);
            ErrorReporter.reportStatus(adModel, 1);
        }
    }

    /**
     * Sends the stored code and step from the last tap, not values passed by the caller.
     */
    public void reportStart() {
        if (startReported) return;
        startReported = true;

        ErrorReporter.reportStep(adModel, reportCode, reportStep, sessionId);
    }

    public void reportFinish(int step) {
        if (finishReported) return;
        finishReported = true;
        ErrorReporter.reportEvent(adModel, 0, step, sessionId);
    }

    public void reportCancel() {
        if (cancelReported) return;
        cancelReported = true;
        ErrorReporter.reportEvent(adModel, 1, -1, sessionId);
    }

    /**
     * Clearing installing first makes a pending progress check exit without reporting. An
     * installed package is marked done; otherwise a cached file of the expected size triggers an
     * install only if none was launched before.
     */
    public void checkInstallState() {
        installing = false;
        if (PackageUtils.isInstalled(AdManager2.getInstance().getContext(), packageName)) {
            markInstalled();
        } else if (adModel != null && null != adModel.getRatingInfo() && FileCacheManager.getInstance().isFileCached(AdManager2.getInstance().getContext(), packageName, adModel.getRatingInfo().getFileSize())) {
            if (!alreadyInstall) {
                startInstall(); //已下载的情况下直接重复安装
            }
        }
    }

    /**
     * Runs three seconds after an install launch. It reports status 0 only if neither
     * cancelInstallCheck nor checkInstallState has cleared installing in the meantime.
     */
    private void finishCheck(ProgressCheckRunnable check) {
        TaskExecutor.removeTask(check);
        if (!installing) {
            return;
        }
        installing = false;
        ErrorReporter.reportStatus(adModel, 0);
    }

    /**
     * Runs when the ten-minute install wait ends. An installed package gives DOWNLOADED and
     * markInstalled, anything else gives UNINITIALIZED and reset, and both paths remove the task
     * from DownloadRegistry and clear its listeners.
     */
    private void finishRemoval(Runnable timeoutCallback) {
        TaskExecutor.removeTask(timeoutCallback);

        if (PackageUtils.isInstalled(AdManager2.getInstance().getContext(), packageName)) {
            status = DOWNLOADED;
            markInstalled();
        } else {
            status = UNINITIALIZED;
            reset();
        }
    }

    /**
     * True from an install launch until the first of finishCheck, cancelInstallCheck or
     * checkInstallState.
     */
    private boolean installing = false;

    /**
     * Status is set to DOWNLOADED before launching, so with the file cached
     * isInstalledAndSucceeded blocks later pause and resume calls. From Android N a FileProvider
     * content URI is used, since file URIs may not be shared with other apps there. An exception
     * skips the rest, including scheduleChecks and setting alreadyInstall.
     */
    public void startInstall() {
        try {
            status = DownloadTask.DOWNLOADED;
            String filepath = DownloadUtils.getEncodedFilePath(AdManager2.getInstance().getContext(), packageName);

            TaskExecutor.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdSlotBaseView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 122));
                    }
                }
            });

            ErrorReporter.reportStatus(adModel);

            installType = 1;
            installing = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AdManager2.getInstance().getContext(), filepath);
            } else {
                openUrl(AdManager2.getInstance().getContext(), filepath);
            }

            scheduleChecks();
            alreadyInstall = true;
        } catch (Exception e) {
        }
    }

    // 非暂停状态下更新状态并刷新按钮文字
    public void updateStatus(int status) {
        if (Downloads.Impl.isStatusPause(this.status)) {
            return;
        }
        this.status = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdSlotBaseView listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 231));
                }
            }
        });
        ErrorReporter.reportEvent(adModel, sessionId);
    }

    // 重置为未安装状态
    private void reset() {
        installType = 0;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdSlotBaseView listener : listeners) {
                    listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 104));
                }
            }
        });
        ErrorReporter.reportEvent(adModel, 0);
        listeners.clear();
        DownloadRegistry.getInstance().remove(packageName);
    }

    // 重置后的状态：标识下载、安装完成
    private void markInstalled() {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdSlotBaseView listener : listeners) {
                    listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 196));
                }
            }
        });
        if (!notified) {
            notified = true;
            ErrorReporter.reportEvent(adModel, 1);
        }
        installType = 2;
        listeners.clear();
        DownloadRegistry.getInstance().remove(packageName);
    }

    public boolean isIdle() {
        return status == UNINITIALIZED;
    }

    /**
     * True for idle, any paused status and any success status; downloading, waiting and error
     * statuses give false.
     */
    public boolean isActive() {
        return status == UNINITIALIZED || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Tests the status passed in, not the field. The result is true only when rating info exists,
     * the cached file matches the expected size and the status is a success code.
     */
    public boolean isInstalledAndSucceeded(int status) {
        AdItem2 item = this.adModel;
        if (item != null && item.getRatingInfo() != null) {
            boolean isFileCached = FileCacheManager.getInstance().isFileCached(
                    AdManager2.getInstance().getContext(),
                    packageName,
                    adModel.getRatingInfo().getFileSize()
            );
            return isFileCached && Downloads.Impl.isStatusSuccess(status);
        }
        return false;
    }

    /**
     * Refreshes status from a query by package first. A cached file overrides the queried status:
     * with installType 0 it gives CURRENT_DOWNLOADED even if the query reports an error. Error is
     * tested before pause, and REQ2DOWNLOAD (190) before the general downloading test. A success
     * status with an installType outside 0 to 2 falls through to CURRENT_NONE.
     */
    public int computeStatus() {
        status = DownloadUtils.queryDownloadStatus(packageName);
        AdItem2 item = this.adModel;
        if (item != null && item.getRatingInfo() != null) {
            AdRatingInfo ratingInfo = adModel.getRatingInfo();
            boolean isFileCached = FileCacheManager.getInstance().isFileCached(
                    AdManager2.getInstance().getContext(),
                    packageName,
                    ratingInfo.getFileSize()
            );
            if (isFileCached) {
                if (installType == 2) {
                    return CURRENT_INSTALLED;
                } else if (installType == 1) {
                    return CURRENT_INSTALLING;
                } else {
                    return CURRENT_DOWNLOADED;
                }
            }
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installType == 2) {
                return CURRENT_INSTALLED;
            } else if (installType == 1) {
                return CURRENT_INSTALLING;
            } else if (installType == 0) {
                return CURRENT_DOWNLOADED;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return CURRENT_ERROR;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return CURRENT_PAUSED;
        } else if (status == REQ2DOWNLOAD) {
            return CURRENT_WAITING;
        } else if (Downloads.Impl.isDownloading(status)) {
            return CURRENT_DOWNLOADING;
        }
        return CURRENT_NONE;
    }

    // 按钮的展示状态机
    private static final int CURRENT_NONE = 1;
    private static final int CURRENT_PAUSED = 2;
    private static final int CURRENT_DOWNLOADING = 3;
    private static final int CURRENT_DOWNLOADED = 4;
    private static final int CURRENT_ERROR = 5;
    private static final int CURRENT_INSTALLING = 6;
    private static final int CURRENT_INSTALLED = 7;
    private static final int CURRENT_WAITING = 8;

    /**
     * Appends a fixed suffix to the text; empty text or no context shows nothing. retryTask uses
     * it with the app name after giving up.
     */
    public void showToast(String text) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(text) && context != null) {
            Toast.makeText(context,
                    text + XorStringDecoder.decode(new byte[]{}, 25), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as showToast, but the fixed text comes before the app name; startOrResume uses
     * it when a new download begins.
     */
    public void showPrefixedToast(String text) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(text) && context != null) {
            Toast.makeText(context,
                    XorStringDecoder.decode(new byte[]{}, 242) + text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null and repeated views are ignored, so each view gets one label update per event.
     */
    public void addListener(AdSlotBaseView listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(AdSlotBaseView listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Starts a new download directly, with no lookup of an existing task and no toast; retryTask
     * uses it for each retry.
     */
    public void resetAsync() {
        TaskExecutor.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    /**
     * Resets the retry budget, cancels the DownloadManager task under the current id in the
     * background, and clears the progress notification on the UI thread.
     */
    public void cancel2() {
        retryCount.set(0);
        TaskExecutor.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }

    /**
     * The file must pass validation against the expected size and then be cached; if either step
     * fails, the download is cancelled, a retry is scheduled with status 495, and false is
     * returned. Without a model or rating info both checks are skipped. On success the install
     * runs only if AdManager2 allows downloads, and cancel2 runs either way, so true does not mean
     * an installer was opened.
     */
    public boolean checkAndStart(int status, String filePath) {
        if (null != adModel && null != adModel.getRatingInfo()) {
            long fileSize =  adModel.getRatingInfo().getFileSize();
            if (!FileCacheManager.getInstance().validateFile(AdManager2.getInstance().getContext(), filePath, fileSize)
                    || !FileCacheManager.getInstance().cacheFile(AdManager2.getInstance().getContext(), packageName, fileSize)) {
                startTask(NEED_CACHING);
                return false;
            }
        }
        this.status = status;
        if (AdManager2.getInstance().isDownloadAllowed()) {
            startInstall();
        }
        cancel2();
        return true;
    }

    /**
     * Cancels this package's download through DownloadUtils and schedules retryTask after 15000
     * ms; the button update and notification removal run on the UI thread.
     */
    public void startTask(int status) {
        this.status = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdSlotBaseView listener : listeners) {
                    listener.setInstallText(XorStringDecoder.decode(new byte[]{}, 101));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadUtils.cancelTask(packageName);
        TaskExecutor.scheduleDelayed(retryTask, 15000L);
    }

    // 失败后重试下载，超过4次则放弃
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= 4) {
                resetAsync();
            } else {
                TaskExecutor.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdSlotBaseView listener : listeners) {
                            listener.setInstallText(StringDecoder.decode(new byte[]{}, 42));
                        }
                        showToast(appName);
                    }
                });
                status = UNINITIALIZED;
                cancel2();
                listeners.clear();
                DownloadRegistry.getInstance().remove(packageName);
            }
        }
    };

    /**
     * Used before Android N: the URI is a fixed prefix joined to the raw path.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context from AdManager2 need not be an
     * Activity.
     */
    private void openUrl(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 122));
        Uri uri = Uri.parse(XorStringDecoder.decode(new byte[]{}, 245) + filePath);
        intent.setDataAndType(uri, XorStringDecoder.decode(new byte[]{}, 236));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The authority is the host app's package name plus a fixed suffix, and it must match a
     * FileProvider the app declares or getUriForFile throws. setFlags replaces earlier flags, and
     * the read grant lets the installer open the content URI.
     */
    public void installApk(Context context, String filePath) {
        Uri file = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 169), new File(filePath));
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 235));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(file, XorStringDecoder.decode(new byte[]{}, 184));
        context.startActivity(intent);
    }
}
