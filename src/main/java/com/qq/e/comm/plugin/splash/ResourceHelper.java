package com.qq.e.comm.plugin.splash;

import android.view.View;

import callback.ShowCallback;

import ui.ViewEvent;

/**
 * Attached in initModules as the show callback's helper and released in resetState.
 */
public class ResourceHelper implements View.OnClickListener {
    private ShowCallback callback;

    // Handles the ad view's clicks, which reach the show callback as view events
    public void attach(SplashSession session, ShowCallback callback) {
        this.callback = callback;
        session.clickHandler = this;
    }

    public void release() {
        callback = null;
    }

    @Override
    public void onClick(View view) {
        ShowCallback owner = callback;
        if (owner != null) {
            owner.onEvent(new ViewEvent(view));
        }
    }
}
