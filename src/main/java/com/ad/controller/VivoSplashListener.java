/*
 * Turns Vivo splash ad callbacks into reporting and display actions for one slot. Each callback
 * first logs an encoded message, then takes one of two paths. If a ReportSession is present and
 * its user id is not -1, the callback drives that session's lifecycle methods. Otherwise it sends
 * a static state event tagged with slotId. On ready, the view goes to the AdDisplayManager's
 * openAd; failure, skip and time-over each end with closeAd.
 */
package com.ad.controller;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;
import com.ad.slot.AdEventType;

import app.util.Logger;

/**
 * Vivo 开屏广告监听器。
 */
public class VivoSplashListener implements UnifiedVivoSplashAdListener {


    /**
     * Shared display manager; this class writes its mAdViewArray or mAdView field before calling
     * openAd.
     */
    public final AdDisplayManager adManager;
    public final ReportSession adItem;
    public final String slotId;
    /**
     * The context is passed to openAd only on the session path; the fallback path passes null.
     */
    public final AdContext adParams;

    public VivoSplashListener(AdDisplayManager adManager, ReportSession adItem, String slotId, AdContext adParams) {
        this.adManager = adManager;
        this.adItem = adItem;
        this.slotId = slotId;
        this.adParams = adParams;
    }

    /**
     * 广告点击回调。
     */
    @Override
    public void onAdClick() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 195),
                StringDecoder.decodeString(new byte[]{}, 35)
        );
        // A user id of -1 is handled like a missing session, so both cases fall back to a
        // slot-level CLICK event.
        if (adItem != null && adItem.getUserId() != -1) {
            adItem.onSessionOpened();
        } else {
            ReportSession.sendStateEvent(
                    XorStringDecoder.decode(new byte[]{}, 34),
                    AdEventType.CLICK,
                    slotId
            );
        }
    }

    /**
     * 广告失败回调。
     */
    @Override
    public void onAdFailed(VivoAdError errorInfo) {
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 122),
                XorStringDecoder.decode(new byte[]{}, 185)
                        + errorInfo.getCode()
                        + StringDecoder.decodeString(new byte[]{}, 245)
                        + errorInfo.getMsg()
        );
        // The session path reports the code, turned into a string by joining it with an empty
        // string, and the message separately; the fallback sends only LOAD_FAILED, with no error
        // details.
        if (adItem != null && adItem.getUserId() != -1) {
            adItem.reportFailureDetails(
                    StringDecoder.decodeString(new byte[]{}, 129),
                    "",
                    errorInfo.getCode() + "",
                    errorInfo.getMsg()
            );
        } else {

            ReportSession.sendStateEvent(
                    StringDecoder.decodeString(new byte[]{}, 241),
                    AdEventType.LOAD_FAILED,
                    slotId
            );

        }
        // This runs on both paths, so a failed load reaches closeAd even when there is no session.
        adManager.closeAd(slotId, adItem);
    }

    /**
     * 广告就绪回调。
     */
    @Override
    public void onAdReady(View view) {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 36),
                StringDecoder.decodeString(new byte[]{}, 22)
        );
        if (adItem != null && adItem.getUserId() != -1) {
            // The ready view is stored per user id, the session is marked paused, and then the
            // view is opened with the ad context.
            adManager.mAdViewArray.put(adItem.getUserId(), view);
            adItem.markPaused();
            adManager.openAd(view, adItem, adParams);
        } else {
            // Without a session, the view is kept only in the single mAdView field, so a later
            // ready callback on this path replaces it. openAd receives the possibly null session
            // and no context.
            adManager.mAdView = view;
            ReportSession.sendStateEvent(
                    XorStringDecoder.decode(new byte[]{}, 37),
                    AdEventType.LOADED,
                    slotId
            );
            adManager.openAd(view, adItem, null);
        }
    }

    /**
     * 广告曝光回调。
     */
    @Override
    public void onAdShow() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 173),
                XorStringDecoder.decode(new byte[]{}, 153)
        );
        if (adItem != null && adItem.getUserId() != -1) {
            // Exposure starts the session; the fallback path reports SHOW for the slot instead.
            adItem.onSessionStart();
        } else {

            ReportSession.sendStateEvent(
                    StringDecoder.decodeString(new byte[]{}, 30),
                    AdEventType.SHOW,
                    slotId
            );

        }
    }

    /**
     * 开屏跳过回调。
     */
    @Override
    public void onAdSkip() {
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 93),
                XorStringDecoder.decode(new byte[]{}, 219)
        );
        if (adItem != null && adItem.getUserId() != -1) {
            // Skip and time-over are handled the same way: the session is marked finished, or the
            // fallback sends FINISHED and then CLOSED, in that order. Both paths then close the
            // slot.
            adItem.markFinished();
        } else {
            ReportSession.sendStateEvent(
                    StringDecoder.decodeString(new byte[]{}, 63),
                    AdEventType.FINISHED,
                    slotId
            );

            ReportSession.sendStateEvent(
                    XorStringDecoder.decode(new byte[]{}, 66),
                    AdEventType.CLOSED,
                    slotId
            );

        }
        adManager.closeAd(slotId, adItem);
    }

    /**
     * 开屏超时回调。
     */
    @Override
    public void onAdTimeOver() {
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 24),
                XorStringDecoder.decode(new byte[]{}, 14)
        );
        // Same handling as onAdSkip: a session is finished directly, while the slot-level path
        // emits FINISHED before CLOSED.
        if (adItem != null && adItem.getUserId() != -1) {
            adItem.markFinished();
        } else {
            ReportSession.sendStateEvent(
                    XorStringDecoder.decode(new byte[]{}, 135),
                    AdEventType.FINISHED,
                    slotId
            );

            ReportSession.sendStateEvent(
                    XorStringDecoder.decode(new byte[]{}, 91),
                    AdEventType.CLOSED,
                    slotId
            );

        }
        adManager.closeAd(slotId, adItem);
    }
}
