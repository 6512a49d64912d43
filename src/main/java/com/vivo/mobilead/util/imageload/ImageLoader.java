/*
 * Process-wide singleton entry point for image loads. It rejects empty URLs with an asynchronous
 * failure and hands every other request to a LoadRunnable on AsyncExecutor. It owns a started
 * HandlerThread whose Handler LoadRunnable uses to post follow-up work. A static URL-keyed map of
 * in-flight ImageLoadTasks lets LoadRunnable find a task already running for the same URL.
 */
package com.vivo.mobilead.util.imageload;

import app.crypto.XorStringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AsyncExecutor;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

    private HandlerThread thread;
    private Handler handler;

    /**
     * The thread is started here and never quit, so its looper lives as long as the singleton.
     */
    private ImageLoader() {
        thread = new HandlerThread(XorStringDecoder.decode(new byte[] {}, 137));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built loader.
     */
    private static volatile ImageLoader instance;
    /**
     * 正在下载的任务：一个url用同一个ImageLoadTask
     */
    private static ConcurrentHashMap<String, ImageLoadTask> loadingTasks = new ConcurrentHashMap<String, ImageLoadTask>();

    /**
     * Returns the raw map type, so callers cast values to ImageLoadTask themselves.
     */
    public static ConcurrentHashMap getLoadingTasks() {
        return loadingTasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    /**
     * Loads with no callback. The result only warms the cache.
     */
    public void load(String url) {
        load(url, null);
    }

    public void load(final String url, final ImageCallback callback) {
        // A null or empty URL never reaches the loader. Code 40219 is reported on TaskExecutor,
        // and with a null callback nothing happens at all.
        if (TextUtils.isEmpty(url)) {

            TaskExecutor.getInstance().execute(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    if (null != callback) {
                        callback.onFail(new VivoAdError(XorStringDecoder.decode(new byte[] {}, 135),
                                40219));
                    }
                }
            });
            return;
        }

        AsyncExecutor.execute(new LoadRunnable(this, url, callback));
    }

}
