package com.ad.render.view;

import android.graphics.Bitmap;

import com.ad.slot.AdContext;

import imageloader.ImageLoader;

/** The ad's big image has loaded: the view draws it and, once its image is ready, shows in the slot it was given. */
public class BitmapLoadCallback implements ImageLoader.ImageCallback {
    public final NativeAdView view;
    public final AdContext adContext;

    public BitmapLoadCallback(NativeAdView view, AdContext adContext) {
        this.view = view;
        this.adContext = adContext;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        view.bigBitmapReady = true;
        view.setBitmap(bitmap);
        if (view.showContext != null) {
            view.doShow(adContext != null ? adContext : view.showContext);
        }
    }

    @Override
    public void onError(String url, String message) {
        view.adParam.reportFailureDetails(url, message, "", "");
    }
}
