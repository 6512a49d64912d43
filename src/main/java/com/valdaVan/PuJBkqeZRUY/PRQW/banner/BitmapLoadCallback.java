/*
 * Image-loader callback that puts a loaded bitmap into a NativeAdView. On success it stores the
 * bitmap on the view and then shows that stored bitmap in the view's ad image view; load errors
 * are ignored.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;
import app.crypto.XorStringDecoder;

import imageloader.ImageLoader;

import android.graphics.Bitmap;

import app.util.Logger;

public class BitmapLoadCallback implements ImageLoader.ImageCallback {
    public final NativeAdView imageAdView;

    public BitmapLoadCallback(NativeAdView imageAdView) {
        this.imageAdView = imageAdView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Without a report session the bitmap is only logged and dropped, so nothing is stored or
        // shown.
        if (NativeAdView.getReportSession(imageAdView) == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 189), XorStringDecoder.decode(new byte[]{}, 232));
            return;
        }
        NativeAdView.setBackgroundBitmap(imageAdView,bitmap);
        // Reads the bitmap back through the view's getter, so the image view shows whatever was
        // just stored.
        NativeAdView.getAdImageView(imageAdView).setImageBitmap( NativeAdView.getBackgroundBitmap(imageAdView));
    }

    @Override
    public void onError(String url, String error) {
    }
}
