package app.instrumentation;

import java.util.concurrent.Future;

/**
 * Run again and again by a scheduler until asked to stop: on the first run after that it cancels its own schedule
 * and tells its callback, once.
 */
public class PollingTask implements Runnable {
    private volatile boolean stopRequested;
    private volatile Future<?> future;
    private volatile TaskCallback callback;
    private boolean stopped;

    public interface TaskCallback {
        void onTaskStopped();
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public synchronized void run() {
        if (!stopRequested || stopped || future == null || callback == null) {
            return;
        }
        stopped = true;
        future.cancel(false);
        callback.onTaskStopped();
    }
}
