/*
 * Lazily creates one Handler bound to the main looper, so every message or runnable posted through
 * it runs on the main thread.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public final class MessageDispatcher extends Handler {
    private static MessageDispatcher instance;

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }
}
