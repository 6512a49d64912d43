/*
 * Passes a cached image to the load's callback. Because it extends SafeRunnable, an exception
 * thrown by the callback is logged instead of ending the running thread.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Hands an image found in the cache to its caller. */
class DeliverRunnable extends SafeRunnable {
    private final LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    DeliverRunnable(LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // A load with no callback has nobody to deliver to, so nothing happens.
        if (load.callback == null) {
            return;
        }
        // The bitmap wins when it is present. Otherwise the bytes and file are passed on, and
        // either of them may be null.
        if (bitmap != null) {
            load.callback.onSuccess(load.url, bitmap);
        } else {
            load.callback.onSuccess(load.url, bytes, file);
        }
    }
}
