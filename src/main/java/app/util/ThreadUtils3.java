/*
 * Runs actions on the Android main thread, immediately when already on it, otherwise through
 * ThreadUtils2.
 */
package app.util;

import android.os.Looper;

public class ThreadUtils3 {
    public static void runOnMainThread(Runnable action) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if (isMainThread) {
            action.run();
            return;
        }

        ThreadUtils2.runOnMainThread(action);
    }

    public static void post(Runnable action) {
        // Always hands off to ThreadUtils2, even when called on the main thread.
        ThreadUtils2.runOnMainThread(action);
    }
}
