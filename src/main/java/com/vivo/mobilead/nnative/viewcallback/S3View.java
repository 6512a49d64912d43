package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as the ad's click area number 3 (read by NativeManager). */
public interface S3View {
}
