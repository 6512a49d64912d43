package com.qq.e.comm.plugin.splash;

import android.view.View;

import callback.ExposeCallback;

/**
 * Shows the container with the ad's view and then has the exposure counted.
 */
public class ViewManager {
    private SplashSession session;
    private ExposeCallback callback;

    public void attach(SplashSession session, ExposeCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public void show() {
        session.container.setVisibility(View.VISIBLE);
        callback.expose();
    }

    public void release() {
        session = null;
        callback = null;
    }
}
