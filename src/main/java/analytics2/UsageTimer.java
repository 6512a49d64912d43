/*
 * Tracks app usage time in whole seconds. start records an elapsed-realtime start point. Each
 * saveDuration, which stop also runs, adds the seconds since that point to the totals and persists
 * the usage total. It also persists the today and recent totals when the stored markers match
 * today's date or fall within the last 24 hours. It then moves the start point forward. The
 * counting and running flags are set here but never read.
 */
package analytics2;

import com.devicekit.DeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.StringCrypto;
import app.util.MmkvStore;

public class UsageTimer {
    public boolean counting;
    public long totalDuration;
    public boolean running;
    public long usageDuration;
    public long todayDuration;
    public long recentDuration;
    public long startTime;


    public void resetCounting() {
        counting = false;
    }

    public void resume() {
        running = true;
    }

    public final String getCurrentDate() {
        // Formats the current wall-clock time with a decoded pattern and the Chinese locale, for
        // comparison with the stored date string in isToday.
        DateFormat dateFormat = new SimpleDateFormat(StringCrypto.XorStringDecoder.decode(new byte[]{}, 113), Locale.CHINA);
        long dateTime=System.currentTimeMillis();
        return dateFormat.format(new Date(dateTime));
    }

    public void start() {
        startTime = DeviceInfo.getElapsedRealtime();
        running = true;
    }

    public void saveDuration() {
        // A timer whose start has never run has a startTime of 0 and saves nothing.
        if (startTime > 0) {
            long uptime = DeviceInfo.getElapsedRealtime();
            // whole seconds elapsed since the last save
            long runTime = (uptime - startTime) / 1000;
            // Fractions of a second are dropped. For example, 2.7 s adds 2, and the remaining 0.7
            // s is not carried over because the start point is reset below anyway.
            if (runTime > 0)  {
                totalDuration += runTime;
                usageDuration += runTime;
                MmkvStore.putLong(StringCrypto.StringDecoder.decodeString(new byte[]{}, 36), usageDuration);
                if (isToday()) {
                    todayDuration += runTime;
                    MmkvStore.putLong(StringCrypto.XorStringDecoder.decode(new byte[]{}, 120), todayDuration);
                }
                if (isRecent()) {
                    recentDuration += runTime;
                    MmkvStore.putLong(StringCrypto.XorStringDecoder.decode(new byte[]{}, 12), recentDuration);
                }
            }
            // The start point moves forward even when less than a second has passed.
            startTime = DeviceInfo.getElapsedRealtime();
        }

    }

    public boolean isToday() {
        return MmkvStore.getString(StringCrypto.XorStringDecoder.decode(new byte[]{}, 55), "").equals(getCurrentDate());
    }

    // true when the stored timestamp lies within the last 24 hours
    public boolean isRecent() {
        long interval = System.currentTimeMillis() - MmkvStore.getLong(StringCrypto.XorStringDecoder.decode(new byte[]{}, 178), 0);
        // 86400000 ms is 24 hours. A stored time one hour ago gives 3600000 and returns true. A
        // missing value of 0 gives the full current epoch time, which is far past a day. A future
        // time gives a negative interval and returns false.
        return interval > 0 && interval <= 86400000;
    }

    public void stop() {
        // Saves before clearing running, so the final stretch since the last save is counted.
        saveDuration();
        running = false;
    }
}
