package com.qq.e.comm.plugin.splash;

import callback.LifecycleCallback;

import tracking.RequestTracker;

/**
 * A load's bookkeeping: start registers it under a fresh tracking key (resetState removes it), execute counts the
 * exposure, finish unbinds this pool only.
 */
public class StringPool {
    private SplashSession session;

    public void bind(SplashSession session, LifecycleCallback owner) {
        this.session = session;
    }

    public void start() {
        session.trackingKey = session.posId + "#" + System.nanoTime();
        RequestTracker.getInstance().put(session.trackingKey, session);
    }

    /** The shown ad has been seen: the load counts as shown, and a second show is refused. */
    public void execute() {
        if (session != null && session.getContent() != null) {
            session.status = SplashState.SHOWN;
        }
    }

    public void finish() {
        session = null;
    }
}
