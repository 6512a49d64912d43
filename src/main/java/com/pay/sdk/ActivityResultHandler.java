/*
 * Bridges a remote-config result back to the splash flow: whatever code arrives, it schedules
 * SplashManager.loadSplashAdFor with the stored helper and activity on the main thread.
 */
package com.pay.sdk;

import app.api.RemoteConfig;

import android.app.Activity;

import app.util.ThreadUtils3;

public class ActivityResultHandler implements RemoteConfig.ResultCallback {
    public final SplashManager helper;
    public final Activity activity;

    public ActivityResultHandler(SplashManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        // The code argument is not checked, so every result leads to the same splash load.
        ThreadUtils3.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashManager.loadSplashAdFor(helper, activity);
            }
        });
    }
}
