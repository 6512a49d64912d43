package com.qq.e.comm.plugin.splash;

/**
 * Where a splash load stands, read from its session: idle, requesting, loaded (shown not yet) or shown.
 */
public class SplashState {
    public static final int IDLE = 0;
    public static final int REQUESTING = 1;
    public static final int LOADED = 2;
    public static final int SHOWN = 3;

    private final SplashSession session;

    public SplashState(SplashSession session) {
        this.session = session;
    }

    public int getStatus() {
        return session.status;
    }

    /** No second load while a request is out. */
    public boolean canLoad() {
        return session.status != REQUESTING;
    }

    /** A request needs the ad position. */
    public boolean canRequest() {
        return session.posId != null && !session.posId.isEmpty();
    }

    /** A request is out and unanswered. */
    public boolean isReady() {
        return session.status == REQUESTING;
    }

    /** Loaded content that has not been shown: the one state in which a show goes on. */
    public boolean isShowing() {
        return session.status == LOADED;
    }

    /** Content that asks not to be shown is not. */
    public boolean canShow() {
        return session.content != null && !session.content.isSkip();
    }

    /** A load has gone out (answered or not) and not been released. */
    public boolean isLoaded() {
        return session.status != IDLE;
    }
}
