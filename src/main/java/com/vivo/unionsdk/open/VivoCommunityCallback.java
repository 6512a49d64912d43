package com.vivo.unionsdk.open;

/** Receives the game community information. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean available, String name, String url);
}
