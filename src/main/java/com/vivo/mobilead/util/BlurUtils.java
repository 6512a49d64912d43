package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Blurs a bitmap (scaled by the given factor) with a box blur of the given radius, horizontally then vertically. */
public class BlurUtils {
    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onFailed();
    }

    public static void blur(Bitmap source, float scale, int radius, BlurCallback callback) {
        try {
            int w = Math.max(1, Math.round(source.getWidth() * scale));
            int h = Math.max(1, Math.round(source.getHeight() * scale));
            Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            boxBlur(pixels, w, h, radius, 1, w);
            boxBlur(pixels, h, w, radius, w, 1);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            callback.onBlurred(bitmap);
        } catch (RuntimeException | OutOfMemoryError e) {
            callback.onFailed();
        }
    }

    /** Averages each pixel over radius neighbours along lines of length n (step) for each of the count lines (stride). */
    private static void boxBlur(int[] pixels, int n, int count, int radius, int step, int stride) {
        int[] line = new int[n];
        for (int l = 0; l < count; l++) {
            int base = l * stride;
            for (int i = 0; i < n; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, k = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(n - 1, i + radius); j++, k++) {
                    int c = line[j];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                pixels[base + i * step] = (a / k) << 24 | (r / k) << 16 | (g / k) << 8 | (b / k);
            }
        }
    }
}
