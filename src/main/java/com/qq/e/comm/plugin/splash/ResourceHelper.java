package com.qq.e.comm.plugin.splash;

import callback.ShowCallback;

/**
 * Attached in initModules as the show callback's helper and released in resetState.
 */
public class ResourceHelper {

    public void attach(SplashSession session, ShowCallback callback) {
        throw null;
    }

    public void release() {
        throw null;
    }
}
