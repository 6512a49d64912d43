package com.qq.e.comm.plugin.splash;

import ad.snapshot.AppState;
import app.event.EventSource;
import app.lifecycle2.SdkManager;

import content.ContentHost;
import event.EventCallback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Supplier;

/**
 * One splash ad's load: what the app set (position, data, value, event callback), what the load set (flags, value,
 * container, tracking key), and what the ad server answered. The app's settings outlive a reset; the rest does not.
 */
public class SplashSession {
    public String posId;
    public byte[] data;
    public int value;
    public EventCallback eventCallback;
    /** Whether the app is in the foreground, for error reports; null without an application. */
    public Supplier<Boolean> flagSupplier = new Supplier<Boolean>() {
        @Override
        public Boolean get() {
            Context context = SdkManager.sharedInstance().getContext();
            return context == null ? null : AppState.isForeground(context);
        }
    };

    public long startTime;
    public int pointValue;
    public int pointsBase;
    public boolean bidding;
    public boolean showAfterLoad;
    public ViewGroup container;
    public String trackingKey;
    public ContentHost content;
    public int status = SplashState.IDLE;

    /** What the modules hand each other: the launcher that ends a load, the click handler, the ad's view. */
    public ModuleLauncher launcher;
    public View.OnClickListener clickHandler;
    public View adView;

    public ContentHost getContent() {
        return content;
    }

    public EventSource getEventSource() {
        EventSource source = EventSource.of(content);
        source.setSourceName(posId);
        return source;
    }

    public void reset() {
        startTime = 0;
        pointValue = 0;
        bidding = false;
        showAfterLoad = false;
        container = null;
        trackingKey = null;
        content = null;
        status = SplashState.IDLE;
    }

    public void release() {
        reset();
        launcher = null;
        clickHandler = null;
        adView = null;
    }
}
