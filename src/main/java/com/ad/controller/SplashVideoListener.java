package com.ad.controller;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.util.Logger;

import com.ad.render.NativeAdWrapper;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Forwards vivo SDK video events to the media listener held by a NativeAdWrapper, logging each
 * event. Every forwarding callback checks getMediaListener for null first, so when no listener is
 * set the events are only logged. Errors pass on their code and message, a start is reported as
 * both load and start-play, and play maps to continue-play. Video caching is logged but not
 * forwarded.
 */
public class SplashVideoListener implements MediaListener {
    public final NativeAdWrapper listener;
    public final AdAgent agent;
    @Override
    public void onVideoCached() {
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 210));
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 96), XorStringDecoder.decode(new byte[]{}, 34) + vivoAdError.getCode() + XorStringDecoder.decode(new byte[]{}, 42) + vivoAdError.getMsg());
        // The listener is fetched again on each call instead of being cached, so a listener set or
        // cleared after construction is respected.
        if (listener.getMediaListener() != null) {
            listener.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
        }
    }

    @Override
    public void onVideoStart() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 158));
        if (listener.getMediaListener() != null) {
            // Load is reported before start-play, so a listener sees both steps in that order for
            // one start event.
            listener.getMediaListener().onVideoLoad();
            listener.getMediaListener().onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoPlay() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 189));
        if (listener.getMediaListener() != null) {
            listener.getMediaListener().onVideoAdContinuePlay();
        }
    }

    @Override
    public void onVideoPause() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 22));
        if (listener.getMediaListener() != null) {
            listener.getMediaListener().onVideoAdPaused();
        }
    }


    @Override
    public void onVideoCompletion() {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 246));
        if (listener.getMediaListener() != null) {
            listener.getMediaListener().onVideoAdComplete();
        }
    }

    public SplashVideoListener(AdAgent adAgent, NativeAdWrapper nativeAdWrapper){
        this.agent = adAgent;
        this.listener = nativeAdWrapper;


    }
}
