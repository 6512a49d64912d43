/*
 * Builds HandlerThreads whose priority follows the shared PriorityThread.highPriority flag. When
 * the flag is set at construction, the thread gets background priority, otherwise default
 * priority. The second constructor takes an explicit priority and skips the flag.
 */
package com.vivo.ic.dm.thread;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

/**
 * <p/>
 * 线程类，支持优先级，继承于HandlerThread。
 * Runs at background priority when {@link PriorityThread#highPriority} is set.
 */

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, checkPriorityFlag(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The flag is read only once, here during construction, and logged with the name. Later
     * changes to it do not affect a thread that is already built.
     */
    private static boolean checkPriorityFlag(String name) {
        boolean high = PriorityThread.highPriority;
        VLog.d(XorStringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 60) + high
                + XorStringDecoder.decode(new byte[]{}, 140) + name);
        return high;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
