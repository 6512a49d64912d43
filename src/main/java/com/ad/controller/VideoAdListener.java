/*
 * Receives video playback callbacks for an interstitial ad, one instance per report session. Most
 * callbacks only write an encoded debug log. An error is the only callback with side effects: it
 * reports the failure on the session, finishes the session, and drops the entry keyed by the
 * session's user id from the manager's ad map.
 */
package com.ad.controller;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.ad.slot.ReportSession;

import app.util.Logger;

/**
 * Vivo 视频广告监听器
 * 处理视频播放状态变化
 */
public class VideoAdListener implements MediaListener {
    public final InterstitialAdManager adCache;
    public final ReportSession adItem;

    public VideoAdListener(InterstitialAdManager adCache, ReportSession adItem) {
        this.adCache = adCache;
        this.adItem = adItem;
    }

    /**
     * Cache, start, pause, play and completion events only log and change no state.
     */
    @Override
    public void onVideoCached() {
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 35),
                XorStringDecoder.decode(new byte[]{}, 62)
        );
    }

    @Override
    public void onVideoStart() {
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 232),
                XorStringDecoder.decode(new byte[]{}, 198)
        );
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        // The message joins the SDK error code and message, separated by encoded labels.
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 66),
                XorStringDecoder.decode(new byte[]{}, 48) + vivoAdError.getCode() + XorStringDecoder.decode(new byte[]{}, 149) + vivoAdError.getMsg()
        );
        // With no session attached, the error is only logged; nothing is reported or removed.
        if (adItem != null) {
            // The first argument is an empty string; only the SDK's message text is forwarded, not
            // its code.
            adItem.reportFailure("", vivoAdError.getMsg());
            adItem.finishSession();
            InterstitialAdManager.getAds(adCache).remove(adItem.getUserId());
        }
    }

    @Override
    public void onVideoPause() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 230),
                StringDecoder.decodeString(new byte[]{}, 214)
        );
    }

    @Override
    public void onVideoPlay() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 33),
                StringDecoder.decodeString(new byte[]{}, 121)
        );
    }

    @Override
    public void onVideoCompletion() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 142),
                XorStringDecoder.decode(new byte[]{}, 26)
        );
    }
}
