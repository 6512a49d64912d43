package com.vivo.ic.dm.thread;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * A Handler that automatically quits the looper after a specified idle time.
 */
class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    /** A flag used to disable this feature */
    private static final boolean ENABLED = true;

    /**
     * The time to keep the thread alive in the absence of messages.
     * 线程空闲超时时间
     */
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;

    private static final int QUIT_MESSAGE = -27;

    /** Flag to mark the Looper for termination and further messages from being sent */
    private boolean quitting = false;
    /** The latest time a non-quit message has been scheduled for */
    private long quitTime = -1;
    /** The key for the thread this handler uses */
    private final String threadName;


    /**
     * Constructs a new IdleQuitHandler
     *
     * @param threadName the key for the thread this handler will use
     * @param looper the Looper to use
     */
    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        logMessage(StringDecoder.decode(new byte[]{}, 194));
    }

    /**
     * Schedules the quit message if this handler is not already set up for termination.
     */
    private void scheduleQuit() {
        if (quitting) return;

        long uptime = SystemClock.uptimeMillis();
        long timeRemaining = uptime - quitTime;
        logMessage(XorStringDecoder.decode(new byte[]{}, 10) + timeRemaining
                + StringDecoder.decode(new byte[]{}, 19));
        if (timeRemaining >= 0) {
            removeMessages(QUIT_MESSAGE);
            sendEmptyMessageDelayed(QUIT_MESSAGE, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (ENABLED) {
            logMessage(StringDecoder.decode(new byte[]{}, 94) + msg.what);
            super.dispatchMessage(msg);
            scheduleQuit();
        } else {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        logMessage(XorStringDecoder.decode(new byte[]{}, 234) + msg.what);
        if (msg.what == QUIT_MESSAGE) {
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(QUIT_MESSAGE);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (ENABLED) {
            logMessage(StringDecoder.decode(new byte[]{}, 224) + msg.what);
            //避免多次移除消息,忽略掉后退到的消息
            if (msg.what != QUIT_MESSAGE && quitTime < uptimeMillis) {
                // move back any previous quit messages
                quitTime = uptimeMillis;
                removeMessages(QUIT_MESSAGE);
            }

            return super.sendMessageAtTime(msg, uptimeMillis);
        } else {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    /** Logs a debug message if logging is enabled */
    private void logMessage(String message) {
        if (ENABLED) {
            VLog.d(XorStringDecoder.decode(new byte[]{}, 169),
                    threadName + XorStringDecoder.decode(new byte[]{}, 42) + message);
        }
    }
}
