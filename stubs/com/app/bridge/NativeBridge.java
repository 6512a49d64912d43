// Stand-in for the game's native library (JNI), which is not among the sources and is never loaded: the members that
// the code calls. No native ad SDK runs, so no ad is ever at hand.
package com.app.bridge;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static boolean isHasAd(String channel) {
        return false;
    }

    // The ad parameters for an ad id, as a JSON object: none
    public static String oBFvds(String adId, int first, int second, int third, int fourth, int fifth) {
        return "{}";
    }
}
