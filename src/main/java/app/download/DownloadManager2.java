/*
 * Schedules file downloads as WorkManager one-time jobs and hands progress events back to per-task
 * listeners. enqueue records per-URL flags, fills in a missing file name and calls
 * scheduleDownload. scheduleDownload builds the target path, derives a task id from a checksum of
 * the URL, cancels any earlier work with that id, and enqueues DownloadWorker under a unique name
 * and tag equal to the id. DownloadEvents posted on EventBus reach onMessageEvent on the main
 * thread, which forwards them to the listener set with addListener. cancelTask and cancelByUrl
 * cancel work by that tag and drop the matching map entries.
 */
package app.download;

import app.tracking.DownloadTracker;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.util.PrefsStore;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public Context context;
    /**
     * Maps task id to its request; scheduleDownload writes it, and only cancelByUrl removes
     * entries.
     */
    public HashMap<Long, DownloadRequest> taskMap;
    /**
     * Keyed by URL, written in enqueue and removed in cancelByUrl.
     */
    public HashMap<String, Boolean> resumableFlags;
    public HashMap<String,Boolean> wifiOnlyFlags;
    /**
     * Holds one listener per task id, so a second addListener call for the same id replaces the
     * first.
     */
    public HashMap<Long, ProgressListener> listeners;

    /**
     * Created lazily by getInstance, which keeps the Context from the first call and ignores the
     * Context passed on later calls.
     */
    public static DownloadManager2 instance;

    public DownloadManager2(Context context){
        this.context = context;
        taskMap = new HashMap();
        resumableFlags = new HashMap<>();
        wifiOnlyFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registering makes EventBus deliver DownloadEvents to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context){
        if(instance == null){
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Returns 0 for a null request, otherwise the id from scheduleDownload. A missing name is
     * written back into the caller's request as the current time in milliseconds, in decimal.
     */
    public long enqueue(DownloadRequest request){
        long taskId = 0;
        if(request != null){
            String url = DownloadRequest.getUrl(request);
            resumableFlags.put(url, DownloadRequest.isWifiOnly(request));
            wifiOnlyFlags.put(url, DownloadRequest.isAutoResume(request));
            if(TextUtils.isEmpty(DownloadRequest.getFileName(request))) {
                //Set filename by timestamp
                request.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = scheduleDownload(request);
        }
        return taskId;
    }

    /**
     * Prefers the external cache directory and appends a fixed suffix to its path.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();

        if (cacheDir == null) {
            // If external storage is unavailable, fall back to internal storage
            cacheDir = context.getCacheDir();
        }

        return new StringBuilder()
                .append(cacheDir.getPath())
                .append(XorStringDecoder.decode(new byte[0], 27))
                .toString();
    }

    public void addListener(long taskId,ProgressListener listener){
        listeners.put(taskId,listener);
    }

    /**
     * Cancels by tag and drops the listener but keeps the taskMap entry, so a later
     * scheduleDownload for the same id runs this again.
     */
    public final void cancelTask(long taskId){
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    public final long scheduleDownload(DownloadRequest request) {

        String url = DownloadRequest.getUrl(request);
        // The request's header field serves as the save directory; its default "" makes the code
        // fall back to getDownloadDir.
        String saveDir =  DownloadRequest.getHeader(request);
        String fileName =  DownloadRequest.getFileName(request);

        // This stays empty when the URL lacks the marker, and target is then the directory itself.
        String linkedFileName = ""; // Default name in case URL logic fails

        if (url.indexOf(XorStringDecoder.decode(new byte[0], 141)) != -1) {
            // The name is the text after the last separator; if there is no separator, lastIndexOf
            // gives -1, and -1 + 1 = 0 keeps the whole URL.
            linkedFileName = url.substring(url.lastIndexOf(StringDecoder.decodeString(new byte[0], 90)) + 1);
        }

        if (linkedFileName.contains(XorStringDecoder.decode(new byte[0], 80))) {
            // replaceAll treats its first argument as a regular expression and removes every
            // match.
            linkedFileName = linkedFileName.replaceAll(StringDecoder.decodeString(new byte[0], 5), "");
        }
        String infoMessage = StringDecoder.decodeString(new byte[0], 121) + linkedFileName;

        Logger.logInfo(XorStringDecoder.decode(new byte[0], 50), infoMessage);

        File target;
        if (!TextUtils.isEmpty(saveDir)) {
            target = new File(saveDir, linkedFileName);
        } else {
            target = new File(getDownloadDir(context), linkedFileName);
        }

        if (!target.exists()) {
            // mkdirs creates the whole target path as directories, including the file-name part.
            target.mkdirs();
        }

        // Task id is derived from the URL bytes, narrowed to int
        long taskId = (int) (DownloadTracker.getInstance(context).checksum(url.getBytes()) & ~0L);

        if (taskMap.containsKey(taskId)) {
            // cancelTask also removes the listener for this id, so a listener added before
            // re-enqueueing the same URL is lost; add it after enqueue returns.
            cancelTask(taskId);
        }
        taskMap.put(taskId, request);

        Data inputData = new Data.Builder()
                .putString(StringDecoder.decodeString(new byte[0], 180), url)
                .putString(XorStringDecoder.decode(new byte[0], 62), target.getPath())
                .putLong(StringDecoder.decodeString(new byte[0], 99), taskId)
                .putBoolean(XorStringDecoder.decode(new byte[0], 198), DownloadRequest.isAutoResume(request))
                .putInt(XorStringDecoder.decode(new byte[0], 229), DownloadRequest.getMaxRetries(request))
                .putInt(XorStringDecoder.decode(new byte[0], 246), DownloadRequest.getThreadCount(request))
                .putBoolean(StringDecoder.decodeString(new byte[0], 44), DownloadRequest.isWifiOnly(request))
                .putString(StringDecoder.decodeString(new byte[0], 220), fileName)
                .putString(StringDecoder.decodeString(new byte[0], 206), DownloadRequest.getTag(request))
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();

        // With KEEP, if work with this name still exists and was not cancelled above, for example
        // when taskMap was empty, the new request is dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, worker);

        String taskIdStr = String.valueOf(taskId);
        // Only the most recent task id is stored; each call overwrites the previous value.
        PrefsStore.putString2(StringDecoder.decodeString(new byte[0], 200), XorStringDecoder.decode(new byte[0], 97), taskIdStr);

        return taskId;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            ProgressListener listener = listeners.get(event.getId());
            if (listener != null) {
                listener.onProgress(event);
            }
        }
    }

    /**
     * Scans for the first request with this URL; if none matches, taskId stays 0 and the tag "0"
     * is cancelled.
     */
    public void cancelByUrl(String url){
        try {
            long taskId = 0;
            if (taskMap != null) {
                Iterator<Long> iterator = taskMap.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    DownloadRequest request = taskMap.get(key);
                    String downloadUrl = DownloadRequest.getUrl(request);
                    if(!TextUtils.isEmpty(downloadUrl)) {
                        if(url.equals(downloadUrl)) {
                            taskId = key;
                            break;
                        }
                    }
                }
            }
            if(wifiOnlyFlags != null && wifiOnlyFlags.containsKey(url)) {
                // The tracker record is removed only when the flag stored for this URL in enqueue
                // is true.
                if(wifiOnlyFlags.get(url)) {
                    DownloadTracker.getInstance(context).removeRecord(url);
                }
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if(taskMap != null && taskMap.containsKey(taskId)){
                taskMap.remove(taskId);
            }
            if(resumableFlags != null && resumableFlags.containsKey(url)) {
                resumableFlags.remove(url);
            }
            if(wifiOnlyFlags != null && wifiOnlyFlags.containsKey(url)) {
                wifiOnlyFlags.remove(url);
            }
        }catch (IllegalArgumentException e){}
    }



    /**
     * Builder-style request: header defaults to "", retries and threads to 1, tag to "", and the
     * flags to false.
     */
    public static class DownloadRequest {
        public String url;
        public String fileName;
        public String header = "";
        public boolean autoResume;
        public int maxRetries = 1;
        public int threadCount = 1;
        public boolean wifiOnly;
        public String tag="";

        public DownloadRequest(String url){
            this.url = url;
        }

        /**
         * The static getters take the request explicitly, so a null argument throws
         * NullPointerException.
         */
        public static String getHeader(DownloadRequest request) {
            return request.header;
        }

        public static String getFileName(DownloadRequest request) {
            return request.fileName;
        }

        public static String getUrl(DownloadRequest request) {
            return request.url;
        }

        public static int getThreadCount(DownloadRequest request) {
            return request.threadCount;
        }

        public static int getMaxRetries(DownloadRequest request) {
            return request.maxRetries;
        }

        public static boolean isWifiOnly(DownloadRequest request) {
            return request.wifiOnly;
        }

        public static String getTag(DownloadRequest request) {
            return request.tag;
        }

        public static boolean isAutoResume(DownloadRequest request) {
            return request.autoResume;
        }

        /**
         * Each setter returns this so calls can be chained before enqueue.
         */
        public DownloadRequest setFileName(String fileName){
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadRequest setAutoResume(boolean resume) {
            this.autoResume = resume;
            return this;
        }

        public DownloadRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }
    }

    public interface ProgressListener{
        void onProgress(DownloadEvent event);
    }
}
