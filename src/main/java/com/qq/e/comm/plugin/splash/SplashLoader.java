package com.qq.e.comm.plugin.splash;

import android.view.ViewGroup;
import android.widget.TextView;

import callback.LoadCallback;

/**
 * Puts the loaded ad's view in the container (its label, whose clicks go to the session's click handler), and takes
 * it out again on release.
 */
public class SplashLoader {
    private SplashSession session;

    public void load(SplashSession session, LoadCallback callback) {
        this.session = session;
        TextView view = new TextView(session.container.getContext());
        view.setText(session.getContent().getLabel());
        view.setOnClickListener(session.clickHandler);
        session.container.addView(view);
        session.adView = view;
    }

    public void release() {
        if (session != null && session.adView != null && session.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) session.adView.getParent()).removeView(session.adView);
        }
        session = null;
    }
}
