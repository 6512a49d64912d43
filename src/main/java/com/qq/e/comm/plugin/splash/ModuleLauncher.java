package com.qq.e.comm.plugin.splash;

import callback.ExposeCallback;

/**
 * Launched last in initModules, after all other modules attach, and released in resetState.
 */
public class ModuleLauncher implements Runnable {
    private SplashSession session;
    private ExposeCallback callback;

    // The version provider runs it once the load's request is answered
    public void launch(SplashSession session, ExposeCallback callback) {
        this.session = session;
        this.callback = callback;
        session.launcher = this;
    }

    public void release() {
        session = null;
        callback = null;
    }

    // Ends the load: no ad fails it with 4011; an ad that the load asked to show at once is shown
    @Override
    public void run() {
        SplashSession current = session;
        ExposeCallback owner = callback;
        if (current == null || owner == null) {
            return;
        }
        if (current.getContent() == null) {
            owner.onFail(4011);
        } else if (current.showAfterLoad) {
            owner.show(current.bidding, current.container);
        }
    }
}
