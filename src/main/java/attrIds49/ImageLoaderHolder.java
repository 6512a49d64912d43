/*
 * Singleton that loads a url's bitmap through the shared ImageLoader and sets it on an ImageView,
 * forwarding success and errors to an optional caller callback.
 */
package attrIds49;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import ad.snapshot.ImageDisplayOptions;
import imageloader.ImageLoader;

/** Shows a remote image in an ImageView through the shared imageloader.ImageLoader (ad.snapshot.ImageDisplayHelper). */
public class ImageLoaderHolder {
    private static final ImageLoaderHolder instance = new ImageLoaderHolder();

    public static ImageLoaderHolder getInstance() {
        return instance;
    }

    public void display(String url, final ImageView view, final ImageLoader.ImageCallback callback, ImageDisplayOptions options) {
        // An empty url or a null view returns at once, so no load starts and the callback is never
        // called.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // Loading uses the view's own context; the anonymous callback holds the view until the
        // load finishes.
        ImageLoader.getSharedInstance().loadImage(view.getContext(), url, new ImageLoader.ImageCallback() {
            @Override
            public void onError(String url, String message) {
                if (callback != null) {
                    callback.onError(url, message);
                }
            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // The bitmap is set before the caller's callback runs, so that callback already
                // sees the updated view.
                view.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onBitmapLoaded(url, bitmap);
                }
            }
        });
    }
}
