/*
 * Handles the result of a remote image load for an AdPopupView owner. onError returns after
 * logging when the owner's ad controller is null, and onBitmapLoaded does the same when its
 * controller is null. Otherwise a failure or a null bitmap paints the container with a fallback
 * color. A real bitmap is saved in the owner's config as the big bitmap, and the same instance is
 * put in the image view.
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
public class DetailImageCallback implements ImageLoader.ImageCallback {
    public final AdPopupView loader;
    public final RatioFrameLayout target;
    public final ImageView imageView;

    /**
     * Create new instance.
     *
     * @param loader     view that owns the image
     * @param target     container
     * @param imageView  imageview
     */
    public DetailImageCallback(AdPopupView  loader, RatioFrameLayout target, ImageView imageView) {
        this.loader = loader;
        this.target = target;
        this.imageView = imageView;
    }

    @Override
    public void onError(String url, String message) {
        // This gate uses getAdController, while onBitmapLoaded checks getController.
        if (loader.getAdController() == null) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{},231), XorStringDecoder.decode(new byte[]{},168));
            return;
        }
        Logger.logDebug(StringDecoder.decodeString(new byte[]{},250), StringDecoder.decodeString(new byte[]{},14) + message);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color.
        target.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{},195)));
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (loader.getController() == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{},43), XorStringDecoder.decode(new byte[]{},91));
            return;
        }
        // A null bitmap on the success path gets the same fallback treatment as an error.
        if (bitmap == null) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},140), XorStringDecoder.decode(new byte[]{},170));
            target.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{},133)));
            return;
        }
        Logger.logDebug(XorStringDecoder.decode(new byte[]{},37), XorStringDecoder.decode(new byte[]{},223));
        // The config keeps the bitmap, so it outlives this callback.
        loader.getConfig().setBigBitmap(bitmap);
        imageView.setImageBitmap(bitmap);

    }
}
