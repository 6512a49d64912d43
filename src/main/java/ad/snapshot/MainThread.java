/*
 * Runs work on the Android main thread through one lazily created Handler bound to the main
 * Looper. Each helper either runs the task inline when already on the main thread or posts it to
 * that Handler, and returns whether the task ran or was queued, not what the task did.
 */
package ad.snapshot;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

public class MainThread {

    public static Handler handler;

    public static final Looper mainLooper = Looper.getMainLooper();

    public static final boolean postOnIdle(final Runnable task) {
        return MainThread.getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable registers the idle handler on the main thread's
                        // queue, since Looper.myQueue returns the queue of the thread running it;
                        // the task then runs once that queue has no pending messages.
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                try {
                                    task.run();
                                } catch (Throwable ignored) {
                                }
                                // Returning false removes the idle handler, so the task runs at
                                // most once; any Throwable it throws is swallowed.
                                return false;
                            }
                        });
                    }
                });
    }

    public static final boolean runAtFront(Runnable runnable) {
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return true;
        }

        // postAtFrontOfQueue puts the runnable ahead of messages that are already queued.
        return MainThread.getHandler().postAtFrontOfQueue(runnable);
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        return handler;
    }

    public static final boolean post(Runnable runnable) {
        return MainThread.getHandler()
                .post(runnable);
    }

    public static boolean runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return false;
        }

        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return true;
        } else {
            return MainThread.post(runnable);
        }
    }

    public static final boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThread.getHandler()
                .postDelayed(runnable, delayMillis);
    }
}
