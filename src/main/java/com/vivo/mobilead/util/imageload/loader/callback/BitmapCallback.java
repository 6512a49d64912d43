package com.vivo.mobilead.util.imageload.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An image callback under the names its users override: the ad list's {@code onLoaded}/{@code onFailed}, the template
 * nodes' {@code onBitmapLoaded}/{@code onDataLoaded}/{@code onFailed}: a bitmap, or bytes with their file, or a failure.
 */
public abstract class BitmapCallback implements ImageCallback {
    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onDataLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
        onBitmapLoaded(url, bitmap);
    }

    @Override
    public void onSuccess(String url, byte[] bytes, File file) {
        onDataLoaded(url, bytes, file);
    }

    @Override
    public void onFail(VivoAdError error) {
        onFailed(error);
    }
}
