package com.vivo.mobilead.nnative;

/** Counts the ads the SDK's own players have shown since the start. */
public class NativeBridge {
    private static int shownCount;

    public static synchronized void notifyShow() {
        shownCount++;
    }
}
