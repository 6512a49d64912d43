/*
 * Reacts to the outcome of a remote image load for a NativeAdView4 owner. The image loader calls
 * onError or onBitmapLoaded, and each first checks owner state through a static NativeAdView4
 * accessor, logging and returning when it is null so a late callback changes nothing. A failure or
 * a null bitmap gives the container a fallback background color. On success the bitmap is stored
 * in the owner and then shown in the image view.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.widget2.RatioFrameLayout;

/**
 * Delegate for processing statuses related to downloading remote images.
 */
public class BannerImageCallback implements ImageLoader.ImageCallback {
    /**
     * Owner whose state gates both callbacks and which keeps the loaded bitmap.
     */
    public final NativeAdView4 loader;
    public final RatioFrameLayout target;
    public final ImageView imageView;

    /**
     * Create new instance.
     *
     * @param loader     view that owns the image
     * @param target     container
     * @param imageView  imageview
     */
    public BannerImageCallback(NativeAdView4  loader,
                        RatioFrameLayout target, ImageView imageView) {
        this.loader = loader;
        this.target = target;
        this.imageView = imageView;
    }

    @Override
    public void onError(String url, String message) {
        // A null ad parameter ends the call before the container is touched.
        if (NativeAdView4.getAdParam(loader) == null) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{},140), StringDecoder.decodeString(new byte[]{},208));
            return;
        }
        Logger.logDebug(XorStringDecoder.decode(new byte[]{},22), StringDecoder.decodeString(new byte[]{},97) + message);
        // The decoded text must be a color string that Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        target.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 222)));
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // This path is gated by the report session, not by the ad parameter checked in onError.
        if (NativeAdView4.getReportSession(loader) == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{},219), XorStringDecoder.decode(new byte[]{},61));
            return;
        }
        // A load that reports success but delivers no bitmap is handled like an error.
        if (bitmap == null) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},40), XorStringDecoder.decode(new byte[]{},162));
            target.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 13)));
            return;
        }
        Logger.logDebug(XorStringDecoder.decode(new byte[]{},64), XorStringDecoder.decode(new byte[]{},105));
        // Storing first means the image view shows the owner's copy, so the two stay in step.
        NativeAdView4.setRgbBitmap(loader, bitmap);
        // Show the bitmap stored in the loader
        imageView.setImageBitmap(NativeAdView4.getRgbBitmap(loader));

    }
}
