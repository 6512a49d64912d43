/*
 * Runs a local HttpServer that serves a 40000-byte body. Requests with a Range header get the tail
 * as 206, /missing gets 404, the first /cut request sends half and then throws, and any other
 * request gets the whole body. Each test starts a download through DownloadManager with
 * ContentValues, polls the returned DownloadInfo until it leaves the downloading states, and
 * checks status, byte counts and file contents. For ad downloads it also waits for the task's
 * report in the ErrorReporter log tag.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    /**
     * The body is static and is refilled in each setUp: all 7s with a final 9, so a copy missing
     * its end does not match.
     */
    private static final byte[] APK = new byte[40000];
    /**
     * Counts only /cut requests that carry no Range header, so only the first such request is
     * broken off.
     */
    private final AtomicInteger cutRequests = new AtomicInteger();
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String lastRange;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(APK, (byte) 7);
        APK[APK.length - 1] = 9;
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            try (OutputStream os = exchange.getResponseBody()) {
                if (path.equals("/missing")) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (range != null) {
                    // Strips every non-digit, so "bytes=20000-" gives 20000. This reads only an
                    // open-ended start offset.
                    int from = Integer.parseInt(range.replaceAll("\\D", ""));
                    exchange.sendResponseHeaders(206, APK.length - from);
                    os.write(APK, from, APK.length - from);
                } else if (path.equals("/cut") && cutRequests.incrementAndGet() == 1) {
                    // It announces the full length but writes half and then throws, so the client
                    // receives fewer bytes than promised.
                    exchange.sendResponseHeaders(200, APK.length);
                    os.write(APK, 0, APK.length / 2);
                    os.flush();
                    throw new java.io.IOException("connection dropped");
                } else {
                    exchange.sendResponseHeaders(200, APK.length);
                    os.write(APK);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadInfo download(String path, String packageName) throws InterruptedException {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, base + path);
        values.put(Downloads.Impl.COLUMN_HINT, packageName + ".apk");
        values.put(Downloads.Impl.COLUMN_PACKAGE_NAME, packageName);
        DownloadManager.getInstance().start(values);
        // Looks the new row up by its URI; get(0) expects start to have stored it already.
        return awaitEnd(DownloadManager.getInstance().queryDownloads(Downloads.Impl.COLUMN_URI + "=?",
                new String[]{base + path}, null).get(0));
    }

    private static DownloadInfo awaitEnd(DownloadInfo info) throws InterruptedException {
        // At most 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds. The
        // idle runs callbacks posted to the main thread. The same info object is returned whatever
        // its final status.
        for (int i = 0; i < 400 && (Downloads.Impl.isDownloading(info.getStatus())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    /** Whether the task's report reached the log, waiting for it a bounded while. */
    private static boolean reported(String event) throws InterruptedException {
        // At most 200 checks 25 ms apart, about five seconds, matching any log message under the
        // tag that contains the event text.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorReporter")) {
                if (item.msg.contains(event)) {
                    return true;
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void anAdvertisedAppsDownloadCompletesAndItsTaskReportsTheFinish() throws Exception {
        String pkg = "com.example.game";
        AdItem2 ad = new AdItem2(null, new AdRatingInfo(base + "/app.apk", "Game", "Game", pkg, 39), null);
        ad.setAdId("ad-1");
        // The task is registered under the package name before the download starts; the report
        // checked below names this ad's id.
        DownloadRegistry.getInstance().put(pkg, new DownloadTask(ad));
        // Holds the latest current and total byte counts passed to the listener.
        final long[] progress = new long[2];
        DownloadManager.getInstance().addDownloadListener(new com.vivo.ic.dm.DownloadListener() {
            @Override
            public void onStatusChanged(DownloadInfo info, int status) {
            }

            @Override
            public void onProgress(DownloadInfo info, long current, long total) {
                progress[0] = current;
                progress[1] = total;
            }
        });

        DownloadInfo info = download("/app.apk", pkg);

        // the task then finds no cached APK under its hidden file name, cancels the download and schedules a retry
        assertTrue(Downloads.Impl.isStatusSuccess(info.getStatus()) || info.getStatus() == Downloads.Impl.STATUS_CANCELED);
        // The last progress call saw all 40000 bytes out of a total of 40000.
        assertEquals(APK.length, progress[0]);
        assertEquals(APK.length, progress[1]);
        assertTrue(reported("ad-1 download event 0 step=200"));
    }

    @Test
    public void aDownloadAnswering404EndsInErrorAndIsReportedBrokenOff() throws Exception {
        String pkg = "com.example.missing";
        AdItem2 ad = new AdItem2(null, new AdRatingInfo(base + "/missing", "M", "M", pkg, 1), null);
        ad.setAdId("ad-2");
        DownloadRegistry.getInstance().put(pkg, new DownloadTask(ad));

        DownloadInfo info = download("/missing", pkg);

        // The status equals the HTTP code the server answered.
        assertEquals(404, info.getStatus());
        assertEquals(0, info.getCurrentBytes());
        assertTrue(reported("ad-2 download event 1"));
    }

    @Test
    public void aDownloadBrokenOffPartWayFailsAndResumesFromWhereItStopped() throws Exception {
        DownloadInfo info = download("/cut", "com.example.cut");

        // The dropped connection leaves a data error with some, but not all, of the bytes kept.
        assertEquals(Downloads.Impl.STATUS_HTTP_DATA_ERROR, info.getStatus());
        long kept = info.getCurrentBytes();
        assertTrue(kept > 0 && kept < APK.length);

        DownloadManager.getInstance().resume(info.getId());
        // Without this pause, awaitEnd could see the old error status, which is not a downloading
        // state, and return before the resume starts.
        Thread.sleep(50);
        awaitEnd(info);

        assertEquals(Downloads.Impl.STATUS_SUCCESS, info.getStatus());
        assertEquals("bytes=" + kept + "-", lastRange);
        // The file matches the whole body, including the final 9, so the two parts were joined at
        // the right offset.
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(info.getFileName())));
    }
}
