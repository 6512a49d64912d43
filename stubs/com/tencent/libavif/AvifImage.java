package com.tencent.libavif;

import android.graphics.Bitmap;

/** Stand-in for libavif's decoded image (see {@link AvifDecoder}): nothing is ever decoded, so it holds no bitmap. */
public class AvifImage {
    public Bitmap getBitmap(boolean copy) {
        return null;
    }

    public void destroy() {
    }
}
