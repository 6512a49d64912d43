/*
 * Handles an image-loader result for a native ad. On success it stores the bitmap in the
 * NativeAdView and then displays the stored copy. On an error or a null bitmap it paints the
 * placeholder with a colour parsed from a decoded string. Both callbacks first require the ad view
 * to have a report session; without one the result is dropped after an info log.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;
import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.widget.PlaceholderView;

import app.util.Logger;

public class PlaceholderImageCallback implements ImageLoader.ImageCallback {
    public final ImageView imageView;
    public final PlaceholderView placeholderView;
    public final NativeAdView cacheStore;

    @Override
    public void onError(String path, String message) {
        // No session means the placeholder is left as it is, even on error.
        if (NativeAdView.getReportSession(cacheStore) == null) {
            Logger.logInfo(
                    XorStringDecoder.decode(new byte[]{}, 237),
                    XorStringDecoder.decode(new byte[]{}, 92)
            );
            return;
        }
        Logger.logDebug(
                XorStringDecoder.decode(new byte[]{}, 96),
                XorStringDecoder.decode(new byte[]{}, 193) + message
        );
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour it
        // recognises.
        placeholderView.setBackgroundColor(Color.parseColor(
                XorStringDecoder.decode(new byte[]{}, 7))
        );
    }

    @Override
    public void onBitmapLoaded(String path, Bitmap image) {
        if (NativeAdView.getReportSession(cacheStore) == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 189));
            return;
        }

        if (image == null) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 84), XorStringDecoder.decode(new byte[]{}, 40));
            // A null bitmap is treated like an error. The placeholder gets a colour and the
            // ImageView is left unchanged.
            placeholderView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 230)));
            return;
        }

        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 48), XorStringDecoder.decode(new byte[]{}, 135));

        // The bitmap is stored first and then read back, so the ImageView shows whatever the ad
        // view holds after the store.
        NativeAdView.setLoadedBitmap(cacheStore, image);
        imageView.setImageBitmap(NativeAdView.getLoadedBitmap(cacheStore));
    }

    public PlaceholderImageCallback(NativeAdView adView, PlaceholderView placeholder, ImageView view) {
        cacheStore = adView;
        placeholderView = placeholder;
        imageView = view;
    }
}
