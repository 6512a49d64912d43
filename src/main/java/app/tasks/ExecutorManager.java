/*
 * One process-wide cached thread pool: execute runs a task with no handle back, while submit
 * returns a Future to wait on or cancel.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The code's background thread pool. */
public final class ExecutorManager {
    private static final ExecutorManager instance = new ExecutorManager();
    /**
     * A cached pool makes threads on demand and reuses idle ones, so concurrent tasks are not
     * capped.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
