/*
 * As a WorkManager worker, doWork reads the download's parameters and calls download once per
 * attempt until one succeeds or the attempts run out. download streams the HTTP body into the
 * file, resuming with a Range request when asked. While a transfer is under way, DownloadTracker
 * holds the URL against the file's path.
 */
package app.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.tracking.DownloadTracker;

/**
 * Downloads one file for DownloadManager2, with the input that its scheduleDownload puts (read under the same keys),
 * and posts its progress, its end and its failure as DownloadEvents on EventBus.
 */
public class DownloadWorker extends Worker {
    /**
     * These are the status codes that each DownloadEvent carries: running with a percentage and
     * total size, done with the file's path, and failed with the last error's text.
     */
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(StringDecoder.decodeString(new byte[0], 180));
        String dir = input.getString(XorStringDecoder.decode(new byte[0], 62));
        long taskId = input.getLong(StringDecoder.decodeString(new byte[0], 99), 0);
        boolean autoResume = input.getBoolean(XorStringDecoder.decode(new byte[0], 198), false);
        int maxRetries = input.getInt(XorStringDecoder.decode(new byte[0], 229), 1);
        String fileName = input.getString(StringDecoder.decodeString(new byte[0], 220));
        // Only the last attempt's exception is kept; its text is what the failure event reports.
        Exception last = null;
        // A retry count below 1 still gives one attempt, through Math.max.
        for (int attempt = 0; attempt < Math.max(1, maxRetries); attempt++) {
            try {
                // Each attempt calls download afresh; with autoResume, it picks up from whatever
                // bytes an earlier failed attempt left in the file.
                File file = new File(dir, fileName);
                download(url, file, taskId, autoResume);
                EventBus.getDefault().post(new DownloadEvent(taskId, STATUS_DONE, file.getPath()));
                return Result.success();
            } catch (Exception e) {
                last = e;
            }
        }
        EventBus.getDefault().post(new DownloadEvent(taskId, STATUS_FAILED, -1, String.valueOf(last)));
        return Result.failure();
    }

    private void download(String url, File file, long taskId, boolean autoResume) throws Exception {
        DownloadTracker tracker = DownloadTracker.getInstance(getApplicationContext());
        // This is the resume offset: the existing file's length, and only when resuming is
        // allowed. For example, 4000 bytes already on disk send the header bytes=4000-.
        long done = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = connection.getResponseCode();
        // Only 200 and 206 pass; any other code fails this attempt, and doWork then retries.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new java.io.IOException("HTTP " + code);
        }
        // A 206 means the server honoured the range, so the file is appended to. A 200 sends the
        // whole body again, so the file is rewritten from the start even when done is above 0.
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        // With 4000 bytes kept and a 206 whose Content-Length is 6000, size is 10000. An unknown
        // length (-1) with nothing kept gives -1, and progress then stays 0.
        long size = (append ? done : 0) + connection.getContentLength();
        tracker.putRecord(url, file.getPath());
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            long written = append ? done : 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                // The multiplication is done in long, so large files don't overflow; for example,
                // 5000 of 10000 gives 50. One running event is posted for every buffer read.
                int progress = size > 0 ? (int) (written * 100 / size) : 0;
                EventBus.getDefault().post(new DownloadEvent(taskId, STATUS_RUNNING, progress, size));
            }
        } finally {
            connection.disconnect();
        }
        // The record is cleared only after the stream has finished; an exception leaves it
        // pointing at the partial file.
        tracker.putRecord(url, null);
    }
}
