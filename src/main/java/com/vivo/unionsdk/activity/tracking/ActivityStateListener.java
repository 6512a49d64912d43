package com.vivo.unionsdk.activity.tracking;

/** Told each time the game's activity state changes (1 started … 7). */
public interface ActivityStateListener {
    void onStateChanged(int state);
}
