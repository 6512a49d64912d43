/*
 * Exposes one shared Handler from MessageDispatcher and posts runnables to it, either now or after
 * a delay.
 */
package app.util;

import app.messaging.MessageDispatcher;

import android.os.Handler;

public class ThreadUtils2 {
    /**
     * Holder class: the JVM initializes it lazily and thread-safely on first use, so the handler
     * is fetched only then.
     */
    public static class MainHandlerHolder{
        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static Handler getMainHandler(){
        return MainHandlerHolder.getHandler();
    }

    /**
     * 在主线程执行runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        MainHandlerHolder.getHandler().post(runnable);
    }

    /**
     * 延迟delayMillis毫秒在主线程执行runnable
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        // The delay counts in uptime, and the runnable still runs on the handler's own thread.
        MainHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }
}
