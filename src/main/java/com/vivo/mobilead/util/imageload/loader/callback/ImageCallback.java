package com.vivo.mobilead.util.imageload.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Receives a loaded ad image: as a bitmap, or as bytes and their cached file (GIFs), or the failure. */
public interface ImageCallback {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] bytes, File file);

    void onFail(VivoAdError error);
}
