/*
 * Given an ad id, closes the open interstitial. It returns unless MediationAdapter holds a live
 * plaque activity and the id maps to a session with status below 8. Then it finishes that
 * activity, has InterstitialAdManager destroy the ad, and nulls the shared reference so a repeated
 * call returns early.
 */
package com.ad.controller;

import app.callback.AdIdCallback;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;
import com.o.ad.adapter.MediationAdapter;
import com.ad.slot.ReportSession;
import com.ad.slot.AdManager;

import app.util.Logger;

public class PlaqueCloseListener2 implements AdIdCallback {

    public final InterstitialAdManager controller;

    public PlaqueCloseListener2(InterstitialAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void handle(int id) {
        if (MediationAdapter.plaqueActivity == null || MediationAdapter.plaqueActivity.get() == null) {
            return;
        }
        ReportSession plaqueAD = AdManager.getAdManager().getAdParamById(id);
        if (plaqueAD == null || plaqueAD.getStatus() >= 8) {
            return;
        }
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 1), XorStringDecoder.decode(new byte[]{}, 238)+ plaqueAD.getUserId());
        MediationAdapter.plaqueActivity.get().finish();
        this.controller.destroyAd(plaqueAD);
        MediationAdapter.plaqueActivity = null;
    }
}
