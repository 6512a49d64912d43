package com.qq.e.comm.plugin.splash;

import callback.ExposeCallback;

/**
 * Launched last in initModules, after all other modules attach, and released in resetState.
 */
public class ModuleLauncher implements Runnable {

    public void launch(SplashSession session, ExposeCallback callback) {
        throw null;
    }

    public void release() {
        throw null;
    }

    @Override
    public void run() {
        throw null;
    }
}
