/*
 * Keeps an estimate of server time by querying time servers through NtpClient on a background
 * executor and extrapolating from the elapsed-realtime clock. getServerDate uses the server offset
 * only after a syncTime run has succeeded; until then it follows the local wall clock. A single
 * shared instance holds the sync point.
 */
package app.util;

import app.crypto.StringDecoder;
import app.tasks.ExecutorManager;

import android.os.SystemClock;

import java.util.Date;

public class TimeSync {
    public static TimeSync instance;
    public long syncElapsedRealtime;
    public long syncServerTime;
    public static String logTag = "DNTimeUtils";
    /**
     * Starts empty, so syncTime tries no server and leaves synced false until servers is filled
     * in.
     */
    public String[] servers = {};
    public boolean synced = false;

    public static TimeSync getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void syncTime() {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                // Use the first server that answers within the timeout
                for (String ntpServer : TimeSync.this.servers) {
                    // Each server gets a 30000 ms timeout, and servers are tried in array order.
                    if (client.requestTime(ntpServer, 30000)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decodeString(new byte[]{}, 35));
                        // The logged value is the corrected time moved forward by the time elapsed
                        // since the response, in seconds.
                        sb.append((client.getCorrectedTime() + SystemClock.elapsedRealtime() - client.getElapsedRealtime()) / 1000);
                        Logger.logDebug(logTag, sb.toString());
                        // This pair is the anchor that getServerDate extrapolates from.
                        TimeSync.this.syncElapsedRealtime = SystemClock.elapsedRealtime();
                        TimeSync.this.syncServerTime = System.currentTimeMillis() + client.getOffset();
                        TimeSync.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public Date getServerDate() {
        long currentTime = SystemClock.elapsedRealtime();
        // Falls back to the local clock until a sync has happened
        if (this.syncElapsedRealtime == 0) {
            // This equals the local wall clock, apart from the gap between the two elapsedRealtime
            // reads.
            return new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + currentTime);
        }
        // Example: synced at elapsed 10,000 ms with server time 1,000,000,000 ms; at elapsed
        // 15,000 this returns 1,000,005,000.
        return new Date((this.syncServerTime - this.syncElapsedRealtime) + currentTime);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
