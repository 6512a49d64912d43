package com.vivo.mobilead.util.imageload.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

/** An image callback told of the loaded bitmap (bytes decoded for it) or of the failure. */
public abstract class BitmapCallback extends com.vivo.mobilead.util.imageload.core.callback.BitmapCallback {
    public abstract void onLoaded(String url, Bitmap bitmap);

    public abstract void onFailed(VivoAdError error);

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }

    @Override
    public void onFail(VivoAdError error) {
        onFailed(error);
    }
}
