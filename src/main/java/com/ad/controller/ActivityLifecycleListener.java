/*
 * Passes the resume, pause and destroy events of the manager's current activity to the native ad
 * manager. Every other activity and the remaining lifecycle events are ignored.
 */
package com.ad.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Pauses, resumes and releases the native video with the activity that shows it. */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final NativeAdManager manager;

    public ActivityLifecycleListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Compared by identity, so only the activity the manager holds as current drives its
        // video; other activities pass without effect.
        if (activity == manager.currentActivity) {
            manager.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == manager.currentActivity) {
            manager.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == manager.currentActivity) {
            // After onDestroy the current activity is cleared, so the destroyed activity is no
            // longer held. Until the manager sets a new one, no non-null activity matches these
            // checks.
            manager.onDestroy();
            manager.currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
