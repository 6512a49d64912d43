package com.vivo.mobilead.unified.base.callback;

import java.io.File;

/** Receives an ad material loaded into the cache: its file, or null when it could not be had. */
public interface LoadCallback {
    void onResult(String url, File file);
}
