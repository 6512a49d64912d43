/*
 * Reads a cached image file back into a bitmap for a URL whose path ImageLoader already holds, as
 * a DelayedTask submitted by loadFromDisk. runTask looks the path up in the loader's path cache,
 * decodes the file at full size and posts the bitmap to the main handler through
 * DeliverBitmapRunnable, while each failure calls onError directly on the task's own thread.
 */
package imageloader;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.tasks.DelayedTask;
import app.util.Logger;
import app.util.ThreadUtils2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import imageloader.ImageLoader.ImageCallback;

import java.io.File;

public class LoadFromDiskTask extends DelayedTask {

    public final ImageLoader loader;
    public final String url;
    public final ImageCallback callback;

    public LoadFromDiskTask(ImageLoader loader, String url, ImageCallback cb) {
        this.loader = loader;
        this.url = url;
        this.callback = cb;
    }

    @Override
    public void runTask() {
        if (new File((String) ImageLoader.getPathCache(this.loader).get(this.url)).exists()) {
            try {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 88) + ((String) ImageLoader.getPathCache(this.loader).get(this.url)));
                Bitmap bmp = BitmapFactory.decodeFile((String) ImageLoader.getPathCache(this.loader).get(this.url));
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 216), XorStringDecoder.decode(new byte[]{}, 142) + (bmp == null));
                // A null decode makes getByteCount throw, so an unreadable file ends in the catch
                // and onError.
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 141) + bmp.getByteCount() + StringDecoder.decode(new byte[]{}, 165) + ImageLoader.formatByteSize((long) bmp.getByteCount()));
                // The bitmap goes out as it is, neither copied nor recycled, unlike on the network
                // path.
                ThreadUtils2.getMainHandler().post(new DeliverBitmapRunnable(this, bmp));
            } catch (Throwable th) {
                this.callback.onError(this.url, StringDecoder.decode(new byte[]{}, 209));
                th.printStackTrace();
            }
        } else {
            this.callback.onError(this.url, StringDecoder.decode(new byte[]{}, 216));
        }
    }
}
