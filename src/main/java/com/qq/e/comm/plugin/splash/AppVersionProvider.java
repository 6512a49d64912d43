package com.qq.e.comm.plugin.splash;

/**
 * Attached in initModules. begin runs last in doLoad, after the session flags are set.
 */
public class AppVersionProvider {

    public interface Callback
    {
    }
    public void attach(SplashSession session, AppVersionProvider.Callback callback) {
        throw null;
    }

    public void begin() {
        throw null;
    }

    public void release() {
        throw null;
    }
}
