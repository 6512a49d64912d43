package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as the ad's click area number 4 (read by NativeManager). */
public interface S4View {
}
