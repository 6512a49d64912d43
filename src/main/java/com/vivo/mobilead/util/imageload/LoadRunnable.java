/*
 * Serves one load request off the caller's thread. It checks the cache first and, on a miss,
 * either starts a new ImageLoadTask registered in ImageLoader's shared map or defers to the task
 * already there. A new task runs on AsyncExecutor while this runnable blocks for up to 10 seconds
 * for its AdResult, then delivers success or error through the task's callbacks. FinishRunnable is
 * then posted to the loader's handler thread. Cache hits skip the task and go straight to
 * DeliverRunnable on TaskExecutor.
 */
package com.vivo.mobilead.util.imageload;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AsyncExecutor;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class LoadRunnable extends SafeRunnable {

    final ImageLoader imageLoader;
    final String url;
    final ImageCallback callback;

    public LoadRunnable(ImageLoader imageLoader, String url, ImageCallback callback) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        // The URL is not null-checked here. ImageLoader.load filters out empty URLs before
        // creating this runnable.
        boolean loadAsBytes = url.endsWith(XorStringDecoder.decode(new byte[] {}, 35));
        if (loadAsBytes) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = CacheManager.getInstance().getCacheFile(url);
            }
            bytes = CacheManager.getInstance().getBytes(url);
        } else {
            bitmap = CacheManager.getInstance().getBitmap(url);
        }

        // All three still null means a cache miss. Any one of them present counts as a hit.
        if (bitmap == null && bytes == null && file == null) {
            ImageLoadTask task = (ImageLoadTask) ImageLoader.getLoadingTasks().get(url);
            // A new task is built when none is in flight, or when this request has no callback. So
            // callback-less loads always start their own download and replace the map entry for
            // the URL.
            if (task == null || callback == null) {
                ImageLoadTask.Builder builder = new ImageLoadTask.Builder(url);
                task = builder.setCallback(callback).build();
                ImageLoader.getLoadingTasks().put(url, task);

                Future<AdResult> future = AsyncExecutor.submit(task);
                try {

                    // Blocks this worker for at most 10,000 ms. A timeout, interruption or failure
                    // inside call() is caught below and delivered as error 402110.
                    AdResult adResult = future.get(10000, TimeUnit.MILLISECONDS);
                    if (adResult.error == null) {
                        // The suffix test is repeated to choose the delivery: matching URLs get
                        // bytes and file, others get the bitmap.
                        if (url.endsWith(XorStringDecoder.decode(new byte[] {}, 81))) {
                            task.deliverFile(adResult.bytes, adResult.file);
                        } else {
                            task.deliverBitmap(adResult.bitmap);
                        }
                    } else {
                        task.deliverError(adResult.error);
                    }
                } catch (Exception er) {
                    if (task != null) {
                        task.deliverError(new VivoAdError(StringDecoder.decodeString(new byte[] {}, 184), 402110));
                    }
                } finally {
                    // Runs on success, error and timeout alike, so FinishRunnable is posted once
                    // for every task started here.
                    ImageLoader.getHandler(imageLoader).post(new FinishRunnable(this));
                }
            } else {
                ImageLoader.getHandler(imageLoader).post(new CachedRunnable(this));
            }

        } else {
            TaskExecutor.getInstance().execute(new DeliverRunnable(this, bytes, file, bitmap));
        }

    }
}
