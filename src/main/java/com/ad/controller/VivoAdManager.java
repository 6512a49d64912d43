/*
 * Routes each ad slot to the agent for its type by comparing the session's activity name with the
 * string StringDecoder gives for each type key. Before the SDK reports an init time, loadAD keeps
 * sessions instead of loading them: keys 252 and 143 go to the single splashParam field, and every
 * other key goes to adParamMap by user id. Open, close and timeout clearing follow their own key
 * chains, and any key not matched falls back to BaseAdAdapter.
 */
package com.ad.controller;

import android.app.Application;
import android.text.TextUtils;

import ad.view.helper.AdSdkManager;

import app.crypto.StringDecoder;

import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdContext;
import com.ad.slot.BaseAdAdapter;
import com.ad.slot.ReportSession;

import java.util.HashMap;

/**
 * The vivo ad plug-in that the ad manager loads by class name: it starts vivo's ad SDK when the application is
 * created and hands each slot to the agent of its ad type (by the slot's hidden type names): the splash, the float
 * icon, the self-rendered native ad, the native splash and the interstitial. Slots that come before the SDK has started wait for it
 * ({@link PendingAdLoader}).
 */
public class VivoAdManager extends BaseAdAdapter {
    /**
     * One field shared by keys 252 and 143, so a later waiting session replaces an earlier one.
     */
    public ReportSession splashParam;
    public final AdDisplayManager mVivoSplashAgent = new AdDisplayManager();
    public final NativeAdManager2 mVivoNativeMAgent = new NativeAdManager2();
    public final FloatIconAdManager mVivoIconAgent = new FloatIconAdManager();
    public final InterstitialAdManager mVivoPlaqueAgent = new InterstitialAdManager();
    /**
     * Created lazily by msgAgent, and so null until a key 201 slot is loaded, closed or cleared;
     * getNativeAd and the lifecycle methods check for null.
     */
    public NativeAdManager mVivoMsgAgent;
    public final RewardVideoController mVivoRewardAgent = new RewardVideoController();
    /**
     * Waiting sessions of every other key; a second session with the same user id replaces the
     * first.
     */
    public final HashMap<Integer, ReportSession> adParamMap = new HashMap<>();

    private static boolean isType(ReportSession session, int type) {
        return TextUtils.equals(session.getActivityName(), StringDecoder.decode(new byte[]{}, type));
    }

    public NativeAdManager msgAgent() {
        if (mVivoMsgAgent == null) {
            mVivoMsgAgent = new NativeAdManager();
        }
        return mVivoMsgAgent;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 117);
    }

    @Override
    public void applicationOnCreate(Application application) {
        AdSdkManager.getInstance().init(application, new PendingAdLoader(this));
    }

    @Override
    public void loadAD(ReportSession session) {
        // An init time of zero is taken to mean the SDK has not started yet.
        if (AdSdkManager.getInstance().getInitTime() == 0) {
            if (isType(session, 252) || isType(session, 143)) {
                splashParam = session;
            } else {
                adParamMap.put(session.getUserId(), session);
            }
        } else if (isType(session, 252)) {
            mVivoSplashAgent.loadSplash(session.getUserKey(), session, null);
        } else if (isType(session, 143)) {
            mVivoNativeMAgent.loadMsg(session);
        } else if (isType(session, 38)) {
            mVivoIconAgent.loadIconAD(session);
        } else if (isType(session, 201)) {
            msgAgent().loadAD(session);
        } else if (isType(session, 74)) {
            mVivoPlaqueAgent.loadAD(session);
        } else if (isType(session, 96)) {
            mVivoRewardAgent.loadAD(session);
        } else {
            super.loadAD(session);
        }
    }

    /**
     * Only keys 252, 38, 74 and 96 have their own open; 143 and 201 fall to the base adapter.
     */
    @Override
    public void openAD(ReportSession session, AdContext context) {
        if (isType(session, 252)) {
            mVivoSplashAgent.openSplash(session, context);
        } else if (isType(session, 38)) {
            mVivoIconAgent.openIconAd(session, context);
        } else if (isType(session, 74)) {
            mVivoPlaqueAgent.openAD(session, context);
        } else if (isType(session, 96)) {
            mVivoRewardAgent.openAD(session, context);
        } else {
            super.openAD(session, context);
        }
    }

    @Override
    public void closeAD(ReportSession session) {
        if (isType(session, 252)) {
            mVivoSplashAgent.closeAd(session.getUserKey(), session);
        } else if (isType(session, 143)) {
            mVivoNativeMAgent.closeSplash(session);
        } else if (isType(session, 38)) {
            mVivoIconAgent.closeIconAd(session);
        } else if (isType(session, 201)) {
            msgAgent().closeMsg(session);
        } else if (isType(session, 74)) {
            // For key 74 the close listener gets the slot's user id first; then the agent detaches
            // the view and finishes the session.
            new PlaqueCloseListener2(mVivoPlaqueAgent).handle(session.getUserId());
            mVivoPlaqueAgent.destroyAd(session);
        } else if (isType(session, 96)) {
            mVivoRewardAgent.closeAD(session);
        } else {
            super.closeAD(session);
        }
    }

    /** vivo's ads need no check before they open. */
    @Override
    public void checkAD(ReportSession session) {
    }

    /**
     * Keys 143 and 74 have no clearing of their own and go to the base adapter.
     */
    @Override
    public void clearTimeOutAd(ReportSession session) {
        if (isType(session, 252)) {
            mVivoSplashAgent.clearTimeOutAd(session);
        } else if (isType(session, 38)) {
            mVivoIconAgent.clearTimeOutAd(session);
        } else if (isType(session, 201)) {
            msgAgent().clearTimeOutAd(session);
        } else if (isType(session, 96)) {
            mVivoRewardAgent.clearTimeOutAd(session);
        } else {
            super.clearTimeOutAd(session);
        }
    }

    @Override
    public NativeAdWrapper getNativeAd(ReportSession session) {
        // Only the native agent holds materials, so before it is created every slot gets null.
        return mVivoMsgAgent == null ? null : mVivoMsgAgent.mNativeBeans.get(session.getUserId());
    }

    /**
     * Pause and resume reach the splash agent and the native agent once it exists, while onDestroy
     * reaches the icon agent and the native agent instead.
     */
    @Override
    public void onPause() {
        mVivoSplashAgent.onPause();
        if (mVivoMsgAgent != null) {
            mVivoMsgAgent.onPause();
        }
    }

    @Override
    public void onResume() {
        mVivoSplashAgent.onResume();
        if (mVivoMsgAgent != null) {
            mVivoMsgAgent.onResume();
        }
    }

    @Override
    public void onDestroy() {
        mVivoIconAgent.onDestroy();
        if (mVivoMsgAgent != null) {
            mVivoMsgAgent.onDestroy();
        }
    }
}
