package com.vivo.mobilead.util;

/** Hands the image loader's results to its callers on the main thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        com.vivo.mobilead.util.thread.TaskExecutor.runOnUiThread(task);
    }
}
