package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as the ad's click area number 1 (read by NativeManager). */
public interface S1View {
}
