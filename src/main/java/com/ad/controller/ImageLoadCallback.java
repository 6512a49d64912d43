/*
 * Receives the outcome of an image load and, on success, stores the bitmap as the logo of the
 * native ad material it was created for.
 */
package com.ad.controller;

import android.graphics.Bitmap;

import com.ad.render.NativeAdWrapper;

import imageloader.ImageLoader;

/** Puts the native ad's loaded mark image on its material. */
public class ImageLoadCallback implements ImageLoader.ImageCallback {
    private final NativeAdLoadListener listener;
    private final NativeAdWrapper material;

    public ImageLoadCallback(NativeAdLoadListener listener, NativeAdWrapper material) {
        this.listener = listener;
        this.material = material;
    }

    /**
     * A failed load is ignored, so the material keeps whatever logo it already had, possibly none.
     */
    @Override
    public void onError(String url, String message) {
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        material.setLogoBitmap(bitmap);
    }
}
