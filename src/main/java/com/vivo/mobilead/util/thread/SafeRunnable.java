package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtils;

/** A task whose failure is logged instead of ending its thread. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtils.error("SafeRunnable", "task failed", t);
        }
    }

    public abstract void safelyRun();
}
