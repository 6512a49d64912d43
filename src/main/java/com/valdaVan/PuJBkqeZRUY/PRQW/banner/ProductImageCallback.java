/*
 * Handles the outcome of a remote image load for a NativeAdView3 owner, logging under that class's
 * log tag. onError stops early when the owner's ad info is null, and onBitmapLoaded stops early
 * when its ad data is null. After those gates, a failure or a null bitmap sets a fallback
 * container color. A loaded bitmap is stored as the owner's background bitmap and read back from
 * there into the image view.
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
public class ProductImageCallback implements ImageLoader.ImageCallback {
    public final NativeAdView3 loader;
    public final RatioFrameLayout target;
    public final ImageView imageView;

    /**
     * Create new instance.
     *
     * @param loader     view that owns the image
     * @param target     container
     * @param imageView  imageview
     */
    public ProductImageCallback(NativeAdView3  loader,
                         RatioFrameLayout target, ImageView imageView) {
        this.loader = loader;
        this.target = target;
        this.imageView = imageView;
    }

    @Override
    public void onError(String url, String message) {
        // With no ad info, the error is only logged and the container keeps its current look.
        if (NativeAdView3.getAdInfo(loader) == null) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{},54), XorStringDecoder.decode(new byte[]{},181));
            return;
        }
        Logger.logDebug(NativeAdView3.getLogTag(), XorStringDecoder.decode(new byte[]{},10) + message);
        // The decoded text has to parse as a color, or Color.parseColor throws
        // IllegalArgumentException.
        target.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 69)));
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Gated by ad data rather than the ad info checked in onError.
        if (NativeAdView3.getAdData(loader) == null) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{},122), XorStringDecoder.decode(new byte[]{},87));
            return;
        }
        // An empty result is treated as a failure and gets a fallback color.
        if (bitmap == null) {
            Logger.logDebug(NativeAdView3.getLogTag(), XorStringDecoder.decode(new byte[]{},12));
            target.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 117)));
            return;
        }
        Logger.logDebug(NativeAdView3.getLogTag(),StringDecoder.decodeString(new byte[]{},135));
        // Setting through the owner first makes the displayed bitmap whatever the owner holds.
        NativeAdView3.setBackgroundBitmap(loader, bitmap);
        // Show the bitmap stored in the loader
        imageView.setImageBitmap(NativeAdView3.getBackgroundBitmap(loader));

    }
}
