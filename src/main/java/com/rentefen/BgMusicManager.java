/*
 * Starts background music and a floating menu once, then pauses and resumes the music as one
 * configured activity leaves and returns to the foreground. init runs the setup and registers
 * app-wide lifecycle callbacks. On each resume or pause the callbacks check
 * BackgroundMusic.openBgMusic and then isGameActivity, which compares the current activity's class
 * name with a name read from remote config under a key supplied by PromoManager. Only a match
 * calls BackgroundMusic.onResume or onPause.
 */
package com.rentefen;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdavik.utils.BackgroundMusic;
import com.galdavik.utils.FloatMenuManager;

import app.util.Logger;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;

import remoteconfig.RemoteConfig;

public class BgMusicManager {
    private static String TAG = StringDecoder.decodeString(new byte[]{}, 14);
    /**
     * Set once by init and never reset, so later init calls on this instance return early and the
     * lifecycle callbacks are not registered twice.
     */
    private boolean isInit = false;

    private boolean isGameActivity(Activity activity) {
        String bgActivityConfigKey = PromoManager.getInstance().getGameActivityKey();
        String bgActivityName = RemoteConfig.getInstance().getString(bgActivityConfigKey);
        // getName gives the fully qualified name, such as com.example.GameActivity, so the
        // configured value must hold the full name and not the simple one.
        String currentActivityName = activity.getClass().getName();
        Logger.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 71) + bgActivityConfigKey + XorStringDecoder.decode(new byte[]{}, 163) + bgActivityName + StringDecoder.decodeString(new byte[]{}, 51) + currentActivityName);
        return bgActivityName.equals(currentActivityName);
    }

    private void registerLife() {
        // The callbacks go on the Application, so they fire for every activity in the process, and
        // isGameActivity filters them down to the configured one.
        SdkManager.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Logger.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 190));
                if (BackgroundMusic.openBgMusic()) {
                    if (isGameActivity(activity)) {
                        BackgroundMusic.onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 152));
                if (BackgroundMusic.openBgMusic()) {
                    if (isGameActivity(activity)) {
                        BackgroundMusic.onPause();
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public void init(Context context) {
        if (isInit) {
            return;
        }
        Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 168) + context);
        // The flag is set before the setup calls, so if one of them throws, later init calls still
        // return early without retrying.
        isInit = true;
        FloatMenuManager.showFloat();
        BackgroundMusic.initMusic();
        registerLife();
    }
}
