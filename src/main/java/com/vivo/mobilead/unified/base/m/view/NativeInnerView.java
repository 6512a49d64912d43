/*
 * Wraps an H5AdView as a template node and forwards each setter and lifecycle call to it. bind
 * passes the ad, page url, back-url info, show type and click type in a single call, and start
 * begins loading. setPaused and setMuted both pause on true, but false maps to resume and play
 * respectively.
 */
package com.vivo.mobilead.unified.base.m.view;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.h5.H5AdView;
import com.vivo.mobilead.unified.base.view.overlay.h5.WebCallback;

/** The end page's inner node: the ad's H5 page (an {@link H5AdView}), its show source and its pause state. */
public class NativeInnerView extends NativeViewBase {
    private final H5AdView h5View;

    public NativeInnerView(VafContext context, ViewCache cache) {
        super(context, cache);
        // Built once per node with the framework's construction context, and shown as the node's
        // native view.
        h5View = new H5AdView(context.forViewConstruction());
        __mNative = h5View;
    }

    public void bind(AdItem2 item, String url, BackUrlInfo backUrlInfo, int showType, int clickType) {
        h5View.setAdData(item, url, backUrlInfo, showType, clickType);
    }

    public void setIndex(int from) {
        h5View.setFrom(from);
    }

    public void setPaused(boolean paused) {
        // Paired with setMuted, which also pauses on true but calls play, not resume, on false.
        if (paused) {
            h5View.pause();
        } else {
            h5View.resume();
        }
    }

    /** The page has no volume control: muting pauses its media, unmuting plays them again. */
    public void setMuted(boolean muted) {
        if (muted) {
            h5View.pause();
        } else {
            h5View.play();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        h5View.setSmartH5(fullscreen);
    }

    public void setProgress(int preloadFlag) {
        h5View.setPreloadFlag(preloadFlag);
    }

    public void setCallback(WebCallback callback) {
        h5View.setWebCallback(callback);
    }

    public void start() {
        h5View.startLoad();
    }

    /**
     * Always pauses, with no resume counterpart of its own; setPaused(false) is the way back.
     */
    public void pause() {
        h5View.pause();
    }

    /**
     * release and destroy are separate H5 view calls; neither calls the other here.
     */
    public void release() {
        h5View.release();
    }

    public void destroy() {
        h5View.destroy();
    }
}
