package com.vivo.ic.dm.thread;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Handler;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A manager to handle threads and handlers.
 * Handler threads are created on-demand and auto-quit when idle for a set time.
 */
public class ThreadManager {

    public static final int TYPE_HANDLER_THREAD = 1;
    public static final int TYPE_THREAD_POOL = 2;
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * The time to keep the thread alive in the absence of messages.
     */
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static ThreadManager sInstance;
    private static final String TAG = StringDecoder.decode(new byte[]{}, 231);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecoder.decode(new byte[]{}, 23) + threadCount.getAndIncrement());
        }
    };

    /**
     * A map of handlers keyed by threadName name.
     * 与HandlerThread对应，其中IdleQuitHandler.threadName标记该HandlerThread所属的类型,多线程同步
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> mHandlerMap =
            new ConcurrentHashMap<String, IdleQuitHandler>();
    private final ExecutorService mExecutor;

    private ThreadManager() {

        SynchronousQueue<Runnable> sq = new SynchronousQueue<Runnable>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                sq,
                THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public synchronized static ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * @param threadName 唯一标记HandlerThread
     *                   Gets the handler for a specific thread, creating the appropriate
     *                   thread if needed.
     *                   如果handler为null,则创建和启动一个handleThread,然后绑定到IdleQuitHandler
     * @return the handler bound to that thread
     */
    private synchronized Handler getHandler(String threadName) {
        IdleQuitHandler handler = mHandlerMap.get(threadName);
        if (handler == null) {
            VLog.d(StringDecoder.decode(new byte[]{}, 148), XorStringDecoder.decode(new byte[]{}, 160) + threadName);
            PriorityHandlerThread thread = new PriorityHandlerThread(threadName);
            thread.start();

            handler = new IdleQuitHandler(threadName, thread.getLooper());
            mHandlerMap.put(threadName, handler);
        }
        return handler;
    }

    /**
     * 移除对应的handlerThread
     *
     * @param threadName 唯一标记HandlerThread
     */
    public synchronized void removeHandler(String threadName) {
        VLog.d(XorStringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 146) + threadName);
        // If there's a Handler left for this threadName it ensures it's done and quits
        final Handler handler = mHandlerMap.remove(threadName);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    /**
     * Posts a Runnable Task 提交到handlerThread执行
     *
     * @param task       The runnable task you want to execute
     * @param threadName 相应handlerThread标记
     */
    public synchronized void post(Runnable task, String threadName) {
        getHandler(threadName).post(task);
    }

    /**
     * Posts a Runnable Task   提交到handlerThread执行,并延时delayMillis后执行
     *
     * @param task        The runnable task you want to execute
     * @param threadName  相应handlerThread标记
     * @param delayMillis time to running runnable task
     */
    public void postDelayed(Runnable task, String threadName, long delayMillis) {
        getHandler(threadName).postDelayed(task, delayMillis);
    }

    /**
     * Posts a message  提交到handlerThread执行
     *
     * @param task       The runnable task you want to execute
     * @param threadName 相应handlerThread标记
     * @param msgWhat    标记提交的消息
     */
    public synchronized void postMessage(Runnable task, String threadName, int msgWhat) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, task);
        msg.what = msgWhat;
        msg.sendToTarget();
    }

    /**
     * Posts a message  提交到handlerThread执行,并延时delayMillis后执行
     *
     * @param task        The runnable task you want to execute
     * @param threadName  相应handlerThread标记
     * @param msgWhat     标记提交的消息
     * @param delayMillis time to running runnable task
     */
    public void postMessageDelayed(Runnable task, String threadName, int msgWhat, long delayMillis) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, task);
        msg.what = msgWhat;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Executes a Runnable Task   提交到mExecutor执行
     *
     * @param task The runnable task you want to execute
     */
    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

}
