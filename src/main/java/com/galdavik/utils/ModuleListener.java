/*
 * A process-wide singleton that plays one track at a time through a single MediaPlayer and tracks
 * a paused flag. It keeps the application context, so no activity is held. Each start releases the
 * previous player first; pause and resume act on the current player and only flip the flag when
 * there is none.
 */
package com.galdavik.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;

import app.util.Logger;

/** The background-music player that BackgroundMusic drives: one looping MediaPlayer over an asset (or a file path). */
public class ModuleListener {
    private static ModuleListener instance;
    private final Context context;
    private MediaPlayer player;
    private boolean mIsPaused;

    private ModuleListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ModuleListener getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleListener(context);
        }
        return instance;
    }

    public void playBackgroundMusic(String path, boolean loop) {
        // Releasing first means a failed start leaves no player at all, not the old track.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // A path that starts with the file separator is read as a file; anything else is read
            // as an asset name.
            if (path.startsWith(File.separator)) {
                mediaPlayer.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
            mIsPaused = false;
        } catch (Exception e) {
            // The failure is only logged; the new player is released and player stays null.
            Logger.logInfo(ModuleListener.class.getSimpleName(), String.valueOf(e));
            mediaPlayer.release();
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        mIsPaused = true;
    }

    public void resumeBackgroundMusic() {
        if (player != null && mIsPaused) {
            player.start();
        }
        mIsPaused = false;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
