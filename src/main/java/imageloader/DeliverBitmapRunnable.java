/*
 * Runs on the main handler to pass a bitmap loaded from disk to the callback held by its task.
 */
package imageloader;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {
    public final LoadFromDiskTask task;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(LoadFromDiskTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Anything the callback throws is printed here, not rethrown.
        try {
            this.task.callback.onBitmapLoaded(this.task.url, this.bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
