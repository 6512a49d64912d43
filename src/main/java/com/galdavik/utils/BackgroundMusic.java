/*
 * Controls background music playback: it starts only when a remote switch string matches, and only
 * after the music asset is found among the app's root assets. Playback is started 2.5 seconds
 * later on the main thread through ModuleListener, which is then asked to pause, resume or toggle
 * the music. A boolean in MmkvStore records whether music is on; onPause and onResume read it with
 * a default of false, so they do nothing until it has been set. The static isfirst flag makes only
 * the first onResume wait 10 seconds before resuming. openMusicSw flips the paused state, stores
 * the new state and reports it to a callback.
 */
package com.galdavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

import app.config6.PromoManager;
import app.lifecycle2.SdkManager;
import stringdecoders.StringDecoder;
import stringdecoders.StringDecoderB;
import app.util.MmkvStore;
import app.util.ThreadUtils2;

public class BackgroundMusic {
    /**
     * Starts true and is cleared by the first onResume, so only that call takes the 10-second
     * delayed branch.
     */
    private static boolean isfirst = true;
    private static final String KEY_PLAY_MUSIC = StringDecoder.decode(
            new byte[]{},
            16);
    private static final String KEY_OPEN_MUSIC = StringDecoder.decode(
            new byte[]{},
            206);
    private static final String MUSIC_FILE_NAME = StringDecoder.decode(
            new byte[]{},
            105);

    /**
     * Lists only the root of the assets folder and needs an exact name match; an IOException is
     * printed and treated as "not found".
     */
    private static boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] strings = assetManager.list("");
            for (String str : strings) {
                if (str.equals(StringDecoder.decode(
                        new byte[]{},
                        106))) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 背景音乐开关开启且资源存在时，延时播放背景音乐
     */
    public static void initMusic() {
        // With the remote switch off, nothing is scheduled and the stored flag is left as it was.
        if (!openBgMusic()) {
            return;
        }
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is fetched when the runnable runs, 2500 ms later, not when initMusic
                // is called.
                Context context = SdkManager.sharedInstance().getContext();
                boolean flag = checkIfBgmExists(context);
                if (flag) {
                    ModuleListener.getInstance(context).playBackgroundMusic(
                            StringDecoderB.decode(
                                    new byte[]{},
                                    28),
                            true);
                    // The flag is written only after playback was requested, so a missing asset
                    // never marks music as on.
                    MmkvStore.putBoolean(StringDecoderB.decode(
                            new byte[]{},
                            9), true);
                }
            }
        }, 2500);
    }

    /**
     * Pauses through the current top activity, and only when the stored flag reads true; a missing
     * flag counts as false.
     */
    public static void onPause() {
        boolean musicOpen = MmkvStore.getBoolean(StringDecoderB.decode(
                new byte[]{},
                226), false);
        if (musicOpen) {
            ModuleListener.getInstance(
                    SdkManager.sharedInstance().getTopActivity()).pauseBackgroundMusic();
        }
    }

    /**
     * 前后台切换，onResume周期需判断音乐状态
     */
    public static void onResume() {
        if (isfirst) {
            // The first resume is deferred by 10000 ms, so the flag is read only when the runnable
            // runs.
            ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean musicOpen = MmkvStore.getBoolean(StringDecoder.decode(
                            new byte[]{},
                            23), false);
                    if (musicOpen) {
                        ModuleListener.getInstance(
                                SdkManager.sharedInstance().getTopActivity()).resumeBackgroundMusic();

                    }

                }
            }, 10000);
            // Cleared right after scheduling, so a second onResume within those 10 seconds resumes
            // immediately instead of scheduling again.
            isfirst = false;
        } else {
            boolean musicOpen = MmkvStore.getBoolean(StringDecoderB.decode(
                    new byte[]{},
                    155), false);
            if (musicOpen) {
                ModuleListener.getInstance(
                        SdkManager.sharedInstance().getTopActivity()).resumeBackgroundMusic();
            }
        }

    }


    /**
     * 背景音乐开关是否开启
     */

    public static boolean openBgMusic() {
        // The switch value comes from PromoManager.getImageUrl; null or empty gives false,
        // otherwise a case-insensitive comparison decides.
        String isOpen = PromoManager.getInstance().getImageUrl(
                StringDecoderB.decode(
                        new byte[]{},
                        153));
        if (TextUtils.isEmpty(isOpen))
            return false;
        return isOpen
                .equalsIgnoreCase(StringDecoder.decode(
                        new byte[]{},
                        196));
    }

    /**
     * Needs a non-null top activity, since runOnUiThread is called on it directly. The toggle runs
     * on the UI thread: if the player is paused it reports true, resumes and stores true;
     * otherwise it reports false, pauses and stores false. The callback fires before the player
     * call.
     */
    public static void openMusicSw(MusicCallback musicCallback) {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ModuleListener.getInstance(activity).ismIsPaused()) {
                    musicCallback.onMusic(true);
                    ModuleListener.getInstance(activity).resumeBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoderB.decode(
                            new byte[]{},
                            69), true);
                } else {
                    musicCallback.onMusic(false);
                    ModuleListener.getInstance(activity).pauseBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decode(
                            new byte[]{},
                            46), false);
                }
            }
        });
    }


    /**
     * Receives the state after the toggle: true when music was resumed, false when it was paused.
     */
    public interface MusicCallback {
        void onMusic(boolean isMusic);
    }

}
