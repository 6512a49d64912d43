package com.qq.e.comm.plugin.splash;

import ad.snapshot.MainThread;
import adserver.SplashAdServer;
import content.ContentHost;

/**
 * Attached in initModules. begin runs last in doLoad, after the session flags are set.
 */
public class AppVersionProvider {

    public interface Callback
    {
    }
    private SplashSession session;

    public void attach(SplashSession session, AppVersionProvider.Callback callback) {
        this.session = session;
    }

    // Sends the load's request (a preload at most once per interval for its position), then the launcher ends the load
    public void begin() {
        SplashSession current = session;
        if (current.showAfterLoad || ErrorLogger.checkPreload(current.posId)) {
            current.status = SplashState.REQUESTING;
            current.startTime = System.currentTimeMillis();
            ContentHost content = SplashAdServer.request(current.posId, current.data);
            if (content != null) {
                current.content = content;
                current.status = SplashState.LOADED;
            }
        }
        MainThread.runOnMainThread(current.launcher);
    }

    public void release() {
        session = null;
    }
}
