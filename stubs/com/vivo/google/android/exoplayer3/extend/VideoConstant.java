package com.vivo.google.android.exoplayer3.extend;

/** Stand-in for the ad SDK's video player library, which no registry serves: the player kinds it names. */
public class VideoConstant {
    public enum PlayerType {
        ANDROID
    }
}
