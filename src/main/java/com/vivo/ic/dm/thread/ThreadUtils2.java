/*
 * Runs tasks on one handler thread that is created and started when the class loads, through a
 * Handler bound to its looper. A task is posted either under a message code that replaces earlier
 * pending ones, or as a runnable with a delay after a Java thread priority is applied.
 */
package com.vivo.ic.dm.thread;

import app.crypto.XorStringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * Runs tasks on one shared handler thread.
 */
public class ThreadUtils2 {
    public interface Callback2<Result> {
        void onResult(Result result);
    }

    private static HandlerThread thread = new PriorityHandlerThread(XorStringDecoder.decode(new byte[]{}, 148));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Posts the task, replacing any pending message with the same what.
     */
    public static void postMessage(int msgWhat, Runnable task) {
        // Removing first means two quick calls with code 5 leave only the second task pending.
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, task);
        msg.what = msgWhat;
        msg.sendToTarget();
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int
            priority) {
        thread.setPriority(priority);
        // When already on the handler thread, the runnable runs inline and the delay is ignored.
        if (thread.getThreadId() == Process.myTid())
            runnable.run();
        else
            handler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 后台执行runnable
     */
    public static void postBackground(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

}
