/*
 * Hands out Loopers from a fixed pool of HandlerThreads, shared process-wide through a lazily
 * created singleton. Callers take an id from nextId and pass it to getLooper2, which maps it onto
 * one of THREAD_COUNT threads.
 */
package app.looper;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LooperPool {

    public static int THREAD_COUNT = 4;

    public ArrayList<HandlerThread> threads = new ArrayList<>();
    public AtomicInteger counter = new AtomicInteger(0);

    public int nextId() {
        return counter.getAndIncrement();
    }

    // 按 id 分配到固定数量的 HandlerThread 上, 取不到 Looper 时退回主线程
    public Looper getLooper2(int id) {
        id = id % THREAD_COUNT;
        // A thread is appended when the slot is at or past the list size, so its list position
        // matches the slot only when ids arrive in sequence, as nextId supplies them.
        if (id >= threads.size()) {
            HandlerThread thread = new HandlerThread("FrameDecoderExecutor-" + id);
            thread.start();
            threads.add(thread);

            // getLooper waits until the started thread has prepared its Looper; it yields null
            // only if the thread is not alive.
            Looper looper = thread.getLooper();
            if (null != looper) {
                return looper;
            }
            return Looper.getMainLooper();
        }
        if (null != threads.get(id)) {
            Looper looper = threads.get(id).getLooper();
            if (null != looper) {
                return looper;
            }
            return Looper.getMainLooper();
        }
        return Looper.getMainLooper();

    }


    public LooperPool() {
    }

    public static LooperPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public final static LooperPool INSTANCE = new LooperPool();
    }

}
