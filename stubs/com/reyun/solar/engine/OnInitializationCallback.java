// Stand-in for SolarEngine's (Reyun) initialization callback; SolarEngine's SDK is served by no registry.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
