package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What an image load gives: a bitmap, or bytes and their file, or an error. */
public class AdResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
}
