/*
 * Runnable that runs SplashManager's permission check for the captured helper and activity when
 * executed.
 */
package com.pay.sdk;

import android.app.Activity;

public class PermissionRequestTask implements Runnable {

    public final SplashManager helper;
    public final Activity activity;

    public PermissionRequestTask(SplashManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashManager.checkPermissionsFor(helper, activity);
    }
}
