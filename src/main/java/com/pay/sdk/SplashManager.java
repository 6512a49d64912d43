package com.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.api.RemoteConfig;
import app.config6.PromoManager;
import app.lifecycle2.StartClock;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.ThreadUtils2;

/**
 * The launch flow behind the splash ({@code com.telmevan.DeeplinkActivity}): the remote config, the splash ad, the
 * permissions that the app asks for (a banner that explains them, then the request), then the game activity, which
 * gets the launch's data and extras.
 */
public class SplashManager {
    private static final String TAG = "SplashManager";
    private static SplashManager instance;
    private Uri launchData;
    private Bundle launchExtras;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void markResumeTime(Activity activity) {
        StartClock.record("splash " + activity.getClass().getSimpleName());
    }

    public void onSplashCreate(Activity activity, Uri data, Bundle extras) {
        launchData = data;
        launchExtras = extras;
        RemoteConfig.loadRemoteConfig();
        new ActivityResultHandler(this, activity).onResult(RemoteConfig.getShared().getResultCodeValue());
    }

    // The splash ad comes in with the ad modules; then the permissions, or straight on to the game
    public static void loadSplashAdFor(SplashManager helper, Activity activity) {
        Logger.logInfo(TAG, "splash ad waits for an ad SDK loader that makes the splash controller (com.qq.e.comm.plugin.splash.ModuleListener) by name; none in the first commit");
        if (missingPermissions(activity).isEmpty()) {
            helper.launchMainActivity(activity);
            return;
        }
        ThreadUtils2.runOnMainThread(new PermissionDialogTask(helper, activity));
        ThreadUtils2.runOnMainThread(new PermissionRequestTask(helper, activity));
    }

    // Asks for what is missing, handing the callback the game activity that the flow leads to and the activity that
    // asks; the answer comes to the splash activity's onRequestPermissionsResult
    public static void checkPermissionsFor(SplashManager helper, Activity activity) {
        List<String> missing = missingPermissions(activity);
        if (missing.isEmpty()) {
            helper.launchMainActivity(activity);
            return;
        }
        new ListUploadCallback(helper, missing).onPairResult(PromoManager.getInstance().getBodyText(), activity.getClass().getName());
    }

    private static List<String> missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PromoManager.getInstance().getSplashNames()) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** The game activity: the one that the remote config names, else the launcher activity. */
    public void launchMainActivity(Activity activity) {
        Intent intent = new Intent().setClassName(activity, RemoteConfig.getInstance().getGameActivityName(PromoManager.getInstance().getBodyText()));
        if (launchData != null) {
            intent.setData(launchData);
        }
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
