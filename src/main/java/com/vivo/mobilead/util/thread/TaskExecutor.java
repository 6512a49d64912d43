/*
 * MAIN posts to the main looper. The background handler lazily starts one HandlerThread, so
 * background and scheduled tasks run one at a time in the order they were posted.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Runs the ad SDK's tasks on the main thread, or in order on one background thread, now or later. */
public class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler background;

    /** Runs a task in the background. */
    public static void execute(Runnable task) {
        runInBackground(task);
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this call returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * Synchronized so that two first calls at the same moment start only one thread.
     */
    private static synchronized Handler background() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("ad-tasks");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }

    public static void runInBackground(Runnable task) {
        background().post(task);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void scheduleDelayed(Runnable task, long delayMs) {
        background().postDelayed(task, delayMs);
    }

    public static void removeTask(Runnable task) {
        // The task is removed from both queues, so callers need not know where it was posted. This
        // call also starts the background thread if it has not been started yet.
        MAIN.removeCallbacks(task);
        background().removeCallbacks(task);
    }
}
