/*
 * Downloads one URL's content when the shared CacheManager does not already hold it, reads the
 * cached result back as a bitmap or as bytes plus file, and reports the outcome to every callback
 * gathered for that URL. call() runs as a Callable on a worker thread and only builds an AdResult.
 * It does not notify anyone. The caller then picks one of the deliver methods, which posts each
 * callback to TaskExecutor and empties the list. The Builder carries the URL and an optional first
 * callback.
 */
package com.vivo.mobilead.util.imageload;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.HttpRequest2;
import com.vivo.mobilead.request.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * 一个url对应一个任务，一个任务对应多个callback。
 */

public class ImageLoadTask implements Callable<AdResult> {

    /**
     * The builder's URL is used both for the request and as the first argument of every onSuccess
     * call.
     */
    Builder builder;
    /**
     * A Vector, so adds from other threads are synchronized per call. Each deliver method empties
     * it after dispatching, so a second delivery on the same task notifies nobody.
     */
    List<ImageCallback> callbacks;

    public ImageLoadTask(Builder builder) {
        this.builder = builder;
        callbacks = new Vector<ImageCallback>();
        // A null builder callback is not stored. addCallback can still add null, which is why the
        // deliver loops skip null entries.
        if (Builder.getCallback(builder) != null) {
            callbacks.add(Builder.getCallback(builder));
        }
    }

    @Override
    public AdResult call() {
        AdResult adResult;
        boolean needDown = false;
        final String url = Builder.getUrl(builder);
        boolean loadAsBytes = false;
        // The decoded suffix decides the result shape: matching URLs are read back as bytes (and a
        // file on Android P+), all others as a Bitmap. An empty or null URL skips the test and
        // takes the bitmap path.
        if (!TextUtils.isEmpty(url) && url.endsWith(XorStringDecoder.decode(new byte[] {}, 200))) {
            loadAsBytes = true;
        }
        // The network step runs only on a miss in the main cache. On a hit, call() goes straight
        // to reading the cache.
        boolean isCached = CacheManager.getInstance().isInMainCache(url);
        if (!isCached) {
            needDown = true;
        }

        adResult = new AdResult();

        if (needDown) {
            HttpRequest2 httpRequest2 = new HttpRequest2(url, null);
            HttpRequest httpRequest = new HttpRequest(httpRequest2);
            Object result = null;
            try {
                // Only a ResponseStatus result is inspected. Any other result type falls through
                // to the cache read below.
                result = httpRequest.requestWithRetry(1);
                if (result instanceof HttpRequest2.ResponseStatus) {
                    if (!((HttpRequest2.ResponseStatus) result).success) {
                        // An unsuccessful status returns at once with code 40214, the same code as
                        // the exception path. Only the message differs.
                        adResult.error =
                                new VivoAdError(XorStringDecoder.decode(new byte[] {}, 109), 40214);
                        return adResult;
                    }
                }
            } catch (RequestException e) {
                String msg = XorStringDecoder.decode(new byte[] {}, 69) + e.getMessage();
                LogUtils.logError(XorStringDecoder.decode(new byte[] {}, 63), msg);
                adResult.error =
                        new VivoAdError(XorStringDecoder.decode(new byte[] {}, 204), 40214);
                return adResult;
            }
        }

        // Both the cache-hit path and the downloaded path read the result from CacheManager rather
        // than from the response. Fields the cache cannot supply stay null.
        if (!loadAsBytes) {
            adResult.bitmap = CacheManager.getInstance().getBitmap(url);
        } else {
            // The cache file is only looked up on API 28 and above. Below that, file stays null
            // and only bytes are filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                adResult.file = CacheManager.getInstance().getCacheFile(url);
            }
            adResult.bytes = CacheManager.getInstance().getBytes(url);
        }
        return adResult;
    }

    public void addCallback(ImageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Each non-null callback gets onSuccess(url, bitmap) on TaskExecutor, not on the calling
     * thread. If anything throws inside the loop, the error is logged and clear() is skipped, so
     * the callbacks stay registered.
     */
    public void deliverBitmap(final Bitmap bitmap) {
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            callback.onSuccess(Builder.getUrl(builder), bitmap);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception er) {
            String msg = er.getMessage();
            LogUtils.logError(XorStringDecoder.decode(new byte[] {}, 225), msg);
        }
    }

    /**
     * Works like deliverBitmap but passes the bytes and the file (the file may be null below API
     * 28) to the three-argument onSuccess.
     */
    public void deliverFile(final byte[] bytes, final File file) {
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            callback.onSuccess(Builder.getUrl(builder), bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception er) {
            String msg = er.getMessage();
            LogUtils.logError(StringDecoder.decodeString(new byte[] {}, 118), msg);
        }
    }

    /**
     * Unlike the success paths, this one has no try/catch, so an exception while dispatching
     * reaches the caller and the list is not cleared.
     */
    public void deliverError(final VivoAdError error) {
        for (final ImageCallback callback : callbacks) {
            if (callback != null) {
                dispatch(new SafeRunnable() {

                    @Override
                    public void safelyRun() {
                        callback.onFail(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void dispatch(SafeRunnable r) {
        TaskExecutor.getInstance().execute(r);
    }

    public static class Builder {

        @NonNull
        private String url;
        private ImageCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public static ImageCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }
    }
}
