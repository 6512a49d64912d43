package com.ad.controller;

import ad.view.helper.AdViewHelper;

import app.lifecycle2.SdkManager;

import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import java.util.HashMap;

/**
 * The reward video: loaded per slot, shown full screen in vivo's reward player when the slot opens, closed by the
 * player or by the game ({@link RewardVideoCloseListener}); where the player is touched is kept as a share of its size
 * ({@link IconTouchListener}).
 */
public class RewardVideoController {
    /** By slot: a slot keeps its params under one hidden key, so its id changes with its status (README). */
    final HashMap<ReportSession, UnifiedVivoRewardVideoAd> ads = new HashMap<>();
    final HashMap<ReportSession, RewardAdListener> listeners = new HashMap<>();
    private float touchX;
    private float touchY;

    public static void setTouchX(RewardVideoController tracker, float ratio) {
        tracker.touchX = ratio;
    }

    public static void setTouchY(RewardVideoController tracker, float ratio) {
        tracker.touchY = ratio;
    }

    public void loadAD(ReportSession session) {
        RewardAdListener listener = new RewardAdListener(this, session);
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(SdkManager.sharedInstance().getTopActivity(),
                new AdParams.Builder(session.getUserKey()).build(), listener);
        ads.put(session, ad);
        listeners.put(session, listener);
        ad.loadAd();
    }

    public void openAD(ReportSession session, AdContext context) {
        UnifiedVivoRewardVideoAd ad = ads.get(session);
        if (context == null || context.getActivity() == null || ad == null) {
            session.reportFailureDetails("", "", "", "");
            return;
        }
        ad.showAd(context.getActivity());
    }

    /** The game closes the slot: its reward video is closed as the close listener finds it. */
    public void closeAD(ReportSession session) {
        RewardAdListener listener = listeners.get(session);
        if (listener != null) {
            new RewardVideoCloseListener(listener).onCloseRequest(session.getUserId());
        }
    }

    /** The player shows: where it is touched is tracked. */
    void trackTouches() {
        RewardVideoView view = AdViewHelper.rewardViewRef == null ? null : AdViewHelper.rewardViewRef.get();
        if (view != null) {
            IconTouchListener touchListener = new IconTouchListener();
            touchListener.view = view;
            touchListener.tracker = this;
            view.setOnTouchListener(touchListener);
        }
    }

    /** Ends the slot's reward video once: its player's activity is finished and the close reaches the game. */
    public void closeRewardAd(ReportSession session) {
        UnifiedVivoRewardVideoAd ad = ads.get(session);
        if (ad == null) {
            return;
        }
        ads.remove(session);
        listeners.remove(session);
        ad.destroy();
        session.markFinished();
    }

    /** A slot whose load failed or timed out forgets its ad. */
    public void clearTimeOutAd(ReportSession session) {
        ads.remove(session);
        listeners.remove(session);
    }
}
