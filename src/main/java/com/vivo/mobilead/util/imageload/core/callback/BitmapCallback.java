package com.vivo.mobilead.util.imageload.core.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;

import java.io.File;

/** An image callback that wants a bitmap: an image delivered as bytes is decoded for it. */
public abstract class BitmapCallback implements ImageCallback {
    @Override
    public void onSuccess(String url, byte[] bytes, File file) {
        onSuccess(url, bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
