/*
 * Runs a repeating background task on a java.util.Timer that first flushes pending ConfigManager
 * settings and then uploads events and the cache through EventCache. Both the first delay and the
 * period come from ConfigManager's upload interval in seconds.
 */
package app.report;

import app.db.EventCache;

import app.crypto.StringDecoder;

import app.config5.ConfigManager;

import java.util.Timer;
import java.util.TimerTask;

import app.util.Logger;

public class ReportScheduler {
    public static app.report.ReportScheduler instance;

    public static app.report.ReportScheduler getInstance() {
        if (instance == null) {
            instance = new app.report.ReportScheduler();
        }
        return instance;
    }

    /**
     * Created in the constructor; stop cancels it and sets it to null, so start must not be called
     * after stop.
     */
    public Timer timer;

    public ReportScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public void start() {
        // Each start call adds another task to the same timer. The interval is read once here and
        // multiplied by 1000 to get milliseconds, so 30 gives 30000; a zero or negative value
        // makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 106));
                ConfigManager.getInstance().flushPendingSettings();
                EventCache.getInstance().uploadEvents();
                EventCache.getInstance().uploadCache();
            }
        }, ConfigManager.getInstance().getUploadInterval() * 1000, ConfigManager.getInstance().getUploadInterval() * 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
