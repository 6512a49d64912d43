package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told of a reward video ad: loaded or failed, shown, clicked, closed, and the reward earned. */
public interface UnifiedVivoRewardVideoAdListener {
    /** The ad was loaded and can be shown ({@link UnifiedVivoRewardVideoAd}); the player does not call it. */
    default void onAdReady() {
    }

    /** The ad could not be loaded; the player does not call it. */
    default void onAdFailed(VivoAdError error) {
    }

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
