package com.vivo.mobilead.util.broadcast;

/** Receives the SDK's in-app broadcasts. */
public interface BroadcastListener {
    void onMessage(BroadcastMessage message);
}
