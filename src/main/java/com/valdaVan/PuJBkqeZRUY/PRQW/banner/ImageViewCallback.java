/*
 * Shows a bitmap from an image-loader request in the given ImageView, but only while the splash ad
 * view still has its ad param. Load errors are only logged.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.Logger;

public class ImageViewCallback implements ImageLoader.ImageCallback {
    public final SplashAdView imageHolder;
    public final ImageView imageView;

    @Override
    public void onError(String path, String message){
        Logger.logDebug(
                XorStringDecoder.decode(new byte[]{}, 101),
                StringDecoder.decodeString(new byte[]{}, 112) + message
        );
    }

    @Override
    public void onBitmapLoaded(String path, Bitmap image){
        // With no ad param the result is dropped after an info log, so the ImageView keeps
        // whatever it showed before.
        if (SplashAdView.getAdParam(imageHolder) == null){
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 1), StringDecoder.decodeString(new byte[]{}, 168));
            return;
        }

        // A null bitmap is logged and ignored, and nothing is cleared.
        if (image == null){
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 91));
            return;
        }

        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 53), XorStringDecoder.decode(new byte[]{}, 58));
        imageView.setImageBitmap(image);
    }

    public ImageViewCallback(SplashAdView adView, ImageView view){
        imageHolder = adView;
        imageView = view;
    }
}
