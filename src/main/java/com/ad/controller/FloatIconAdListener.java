/*
 * Relays vivo float-icon ad callbacks for one slot to the FloatIconAdManager's shared flags and to
 * that slot's ReportSession. A ready callback clears canLoadIconAD. A close callback sets it back,
 * clears openADed and asks the manager to close the icon. A failure removes the slot's iconAdArray
 * entry, keyed by user id, and openADed decides how the failure is reported.
 */
package com.ad.controller;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;
import com.ad.slot.ReportSession;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdListener implements UnifiedVivoFloatIconAdListener {
    public final FloatIconAdManager controller;
    public final ReportSession adSlot;

    @Override
    public void onAdClick() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 72), XorStringDecoder.decode(new byte[]{}, 128));
        adSlot.onSessionOpened();
    }

    @Override
    public void onAdClose() {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 143), XorStringDecoder.decode(new byte[]{}, 113));
        // Both manager flags are reset before closeIconAd runs, so the manager can start another
        // icon load after this close.
        controller.openADed = false;
        controller.canLoadIconAD = true;
        controller.closeIconAd(adSlot);
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 29) + error.getCode() + XorStringDecoder.decode(new byte[]{}, 198) + error.getMsg());
        // The slot's entry is dropped on every failure, before the reporting path is chosen.
        controller.iconAdArray.remove(adSlot.getUserId());
        // When openADed is set, the failure is reported and the session finished. Otherwise the
        // slot only receives a simple error and its session is left open.
        if (controller.openADed) {
            adSlot.reportFailure(error.getCode() + "", error.getMsg());
            adSlot.finishSession();
        } else {
            adSlot.reportErrorSimple(error.getCode() + "", error.getMsg());
        }
    }

    @Override
    public void onAdReady() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 247), XorStringDecoder.decode(new byte[]{}, 3) + adSlot.getUserId());
        // This shared flag stays false, blocking further icon loads on this manager, until
        // onAdClose sets it back to true.
        controller.canLoadIconAD = false;
        adSlot.markPaused();
        adSlot.onForeground();
    }

    @Override
    public void onAdShow() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 175), StringDecoder.decodeString(new byte[]{}, 177));
        adSlot.onSessionStart();
        adSlot.markFinished();
    }

    public FloatIconAdListener(FloatIconAdManager controller, ReportSession adSlot) {
        this.controller = controller;
        this.adSlot = adSlot;
    }
}
