/*
 * Keeps at most one pending report for each key and posts it to the main thread's handler after
 * the delay. Each posted wrapper removes its own key under the lock before it runs, so whichever
 * of the timer or notifyClick gets there first runs the report, and the other finds nothing and
 * returns. cancel and a new schedule for the same key drop the earlier wrapper.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;

import java.util.HashMap;
import java.util.Map;

/** Runs an ad's exposure report once it has been shown long enough, keyed by its show time; a click runs it at once. */
public class ExposureScheduler {
    private static final ExposureScheduler INSTANCE = new ExposureScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static ExposureScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(long key, final Runnable report, long delayMs, AdItem2 item) {
        // Rescheduling a key replaces the earlier report, removing it from both the map and the
        // handler.
        cancel(key);
        final long id = key;
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (ExposureScheduler.this) {
                    if (pending.remove(id) == null) {
                        return;
                    }
                }
                report.run();
            }
        };
        pending.put(key, once);
        handler.postDelayed(once, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable runnable = pending.remove(key);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void notifyClick(long key) {
        Runnable runnable;
        synchronized (this) {
            runnable = pending.get(key);
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            // Runs on the caller's thread, not the handler's; the wrapper's own map check still
            // limits the report to one run.
            runnable.run();
        }
    }
}
