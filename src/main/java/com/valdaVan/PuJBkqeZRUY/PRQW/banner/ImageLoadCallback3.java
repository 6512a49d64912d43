/*
 * Receives an image load result for a popup view: on success it stores the bitmap on the popup and
 * shows it in the given image view, while errors are ignored.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image loading callback for AdPopupView
 */
public class ImageLoadCallback3 implements ImageLoader.ImageCallback {
    public final AdPopupView adData;
    public final ImageView imageView;

    public ImageLoadCallback3(AdPopupView adData, ImageView imageView) {
        this.adData = adData;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // With no image view, the bitmap is dropped and not stored on the popup either.
        if (imageView != null) {
            AdPopupView.setBigBitmap(adData, bitmap);
            imageView.setImageBitmap(AdPopupView.getBigBitmap(adData));
        }
    }

    @Override
    public void onError(String url, String error) {
    }
}
