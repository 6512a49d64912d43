package com.vivo.mobilead.antifraud.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs the module's background tasks, after a delay where asked; waiting tasks can be run at once. */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "antifraud");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task after the delay (ms); a repeating one runs again each delay until it is run at once. */
    public void schedule(Runnable task, int priority, long delayMillis, boolean repeat) {
        Runnable body = () -> {
            if (!repeat) {
                synchronized (pending) {
                    pending.remove(task);
                }
            }
            task.run();
        };
        synchronized (pending) {
            pending.put(task, repeat && delayMillis > 0
                    ? executor.scheduleWithFixedDelay(body, delayMillis, delayMillis, TimeUnit.MILLISECONDS)
                    : executor.schedule(body, delayMillis, TimeUnit.MILLISECONDS));
        }
    }

    /** Runs each task that still waits for its delay now. */
    public static void runPending() {
        for (Map.Entry<Runnable, ScheduledFuture<?>> entry : INSTANCE.pending.entrySet()) {
            if (entry.getValue().cancel(false)) {
                INSTANCE.pending.remove(entry.getKey());
                INSTANCE.executor.execute(entry.getKey());
            }
        }
    }
}
