/*
 * Handles a close request for a reward ad by id. It looks up the ReportSession in AdManager and
 * ignores ids with no session or with a status of 8 or more. It then checks each holder of an open
 * reward view or activity in a fixed order. The first live one is closed, by calling the vivo
 * listener read from the view or by finishing the activity. After that,
 * controller.owner.closeRewardAd is called with controller.adHolder and the method returns. When
 * no holder is live, nothing is closed.
 */
package com.ad.controller;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import ad.view.helper.AdViewHelper;

import android.app.Activity;

import com.o.ad.adapter.MediationAdapter;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;

import listener.AdCloseRequestListener;

public class RewardVideoCloseListener implements AdCloseRequestListener {
    public final RewardAdListener controller;

    public RewardVideoCloseListener(RewardAdListener controller) {
        this.controller = controller;
    }

    @Override
    public void onCloseRequest(int adId) {
        ReportSession adSlot = AdManager.getAdManager().getAdParamById(adId);
        if (adSlot == null) {
            return;
        }
        // Sessions with a status of 8 or higher are left untouched, and lower statuses go on to
        // the close attempt.
        if(adSlot.getStatus() >= 8){
            return;
        }
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 241), XorStringDecoder.decode(new byte[]{}, 176) + adSlot.getUserId());
        // Close the reward view through its callback, else finish whichever reward activity is open
        if (AdViewHelper.rewardViewRef != null && AdViewHelper.rewardViewRef.get() != null) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 69), XorStringDecoder.decode(new byte[]{}, 159) + adSlot.getUserId());
            // The SDK listener is read from the reward view by field name through AdViewHelper and
            // then cast to the vivo listener type.
            UnifiedVivoRewardVideoAdListener callback = (UnifiedVivoRewardVideoAdListener) AdViewHelper.readFieldByName((RewardVideoView) AdViewHelper.rewardViewRef.get(), StringDecoder.decodeString(new byte[]{}, 141));
            if (callback != null) {
                callback.onAdClose();
            }
            // closeRewardAd runs even when no listener was found, so the owner still handles the
            // close.
            controller.owner.closeRewardAd(controller.adHolder);
            return;
        }
        // Each holder is checked twice, once for a null reference and once for a null get()
        // result. Only a live activity ends the search, so a stale holder lets the next one be
        // tried.
        if (MediationAdapter.rewardActivity != null) {
            if (MediationAdapter.rewardActivity.get() != null) {
                Activity activity = MediationAdapter.rewardActivity.get();
                if (activity != null) {
                    activity.finish();
                }
                controller.owner.closeRewardAd(controller.adHolder);
                return;
            }
        }
        // This holder is tried only when neither the vivo reward view nor rewardActivity held a
        // live object.
        if (MediationAdapter.ttVideoActivity != null) {
            if (MediationAdapter.ttVideoActivity.get() != null) {
                Activity activity = MediationAdapter.ttVideoActivity.get();
                if (activity != null) {
                    activity.finish();
                }
                controller.owner.closeRewardAd(controller.adHolder);
                return;
            }
        }
        // This is the last holder tried. If it is empty as well, the request ends without closing
        // anything or calling closeRewardAd.
        if (MediationAdapter.gdtVideoActivity != null) {
            if (MediationAdapter.gdtVideoActivity.get() != null) {
                Activity activity = MediationAdapter.gdtVideoActivity.get();
                if (activity != null) {
                    activity.finish();
                }
                controller.owner.closeRewardAd(controller.adHolder);
                return;
            }
        }
    }
}
