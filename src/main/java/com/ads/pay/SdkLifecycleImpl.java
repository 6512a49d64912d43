/*
 * Forwards each application and activity lifecycle callback, with its arguments unchanged, to the
 * object returned by PayManager.getInstance. The class adds no state or checks of its own, so the
 * order and timing of PayManager's calls follow whoever invokes these methods.
 */
package com.ads.pay;

import sdk.SdkLifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class SdkLifecycleImpl implements SdkLifecycle {
    @Override
    public void onApplicationCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void ensureInitialized() {
        // Only calls getInstance, for whatever that call does, and invokes no method on the
        // result.
        PayManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init2(Context applicationContext) {
        PayManager.getInstance().init(applicationContext);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request codes, result codes and the intent pass through unfiltered, so PayManager sees
        // results for every request code.
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }
}
