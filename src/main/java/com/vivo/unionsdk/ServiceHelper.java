package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The state of the service's floating assist view for this game: started once the service is connected, paused while
 * the game is in the background, stopped when it quits.
 */
public class ServiceHelper {
    private final int appType;
    private boolean active;
    private boolean paused;

    public ServiceHelper(Context context, int appType) {
        this.appType = appType;
    }

    public void start() {
        active = true;
        paused = false;
        LOG.d("ServiceHelper", "assist view on for app type " + appType);
    }

    public void stop() {
        active = false;
        paused = false;
    }

    public void pause() {
        paused = active;
    }

    public void resume() {
        paused = false;
    }

    public void retry() {
        if (!active) {
            start();
        }
    }

    public boolean isActive() {
        return active && !paused;
    }
}
