package com.ad.controller;

import com.ad.slot.ReportSession;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * A slot's reward video as it loads, shows and closes; the reward reaches the slot once, as its close type (1),
 * which its close result carries to the game.
 */
public class RewardAdListener implements UnifiedVivoRewardVideoAdListener {
    public final RewardVideoController owner;
    public final ReportSession adHolder;

    public RewardAdListener(RewardVideoController owner, ReportSession adHolder) {
        this.owner = owner;
        this.adHolder = adHolder;
    }

    @Override
    public void onAdReady() {
        adHolder.markPaused();
        adHolder.onForeground();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        owner.clearTimeOutAd(adHolder);
        adHolder.reportErrorSimple(error.getCode() + "", error.getMsg());
    }

    @Override
    public void onAdShow() {
        adHolder.onSessionStart();
        owner.trackTouches();
    }

    @Override
    public void onAdClick() {
        adHolder.onSessionOpened();
    }

    @Override
    public void onAdClose() {
        owner.closeRewardAd(adHolder);
    }

    @Override
    public void onRewardVerify() {
        if (adHolder.closeType != 1) {
            adHolder.closeType = 1;
        }
    }
}
