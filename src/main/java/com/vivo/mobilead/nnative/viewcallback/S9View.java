package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as the ad's click area number 9 (read by NativeManager). */
public interface S9View {
}
