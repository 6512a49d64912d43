/*
 * Thread subclass that, when the static highPriority flag is set, lowers itself to background
 * priority at the start of run, before Thread.run executes the given Runnable. The constructors
 * only pass through to Thread. ThreadManager's thread factory builds its pool threads as this
 * type.
 */
package com.vivo.ic.dm.thread;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Process;

import com.vivo.ic.VLog;

/**
 * <p/>
 * 线程类，支持优先级，继承于Thread。
 * Runs at background priority when {@link #highPriority} is set.
 */

public class PriorityThread extends Thread {
    private static final String TAG = XorStringDecoder.decode(new byte[]{}, 132);
    /**
     * Each thread reads this when its run begins, and PriorityHandlerThread reads it at
     * construction. A change therefore reaches only threads started or built afterwards.
     */
    public static boolean highPriority = false;

    @Override
    public void run() {
        try {
            if(highPriority){
                // a failure here leaves the thread at its current priority
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }

        } catch (Exception ex) {
            // Any exception is logged at info level and swallowed, so the task still runs below.
            String log = XorStringDecoder.decode(new byte[]{}, 149) + ex.getMessage();
            VLog.i(StringDecoder.decode(new byte[]{}, 15), log);
        }
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String threadName) {
        super(threadName);
    }

    public PriorityThread(ThreadGroup group, String threadName) {
        super(group, threadName);
    }

    public PriorityThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String threadName) {
        super(group, runnable, threadName);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        super(group, runnable, threadName, stackSize);
    }
}
