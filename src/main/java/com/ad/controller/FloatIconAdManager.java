/*
 * Keeps one floating icon ad per session user id. loadIconAD builds the ad on the current top
 * activity, stores it in iconAdArray and starts loading it. openIconAd shows the stored ad at
 * margins read from session parameters, and closeIconAd or clearTimeOutAd destroy it and remove
 * the entry. Open and close report a failure on the session unless a load for that id came first,
 * and onDestroy tears down whatever remains.
 */
package com.ad.controller;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;

import app.util.Logger;

import app.lifecycle2.SdkManager;

public class FloatIconAdManager {

    private static final String TAG = null;

    boolean openADed;
    /**
     * SparseArray.put overwrites, so a second load for the same user id replaces the stored ad
     * without destroying the earlier one.
     */
    SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * When false, loadIconAD returns without creating or storing an ad.
     */
    boolean canLoadIconAD = true;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    private ReportSession pendingSession;

    /**
     * Does nothing when no ad is stored. Unlike closeIconAd, it neither finishes the session nor
     * starts a pending load.
     */
    public void clearTimeOutAd(ReportSession session){
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(session.getUserId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(session.getUserId());
        }
    }

    public void closeIconAd(ReportSession session) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(session.getUserId());
        if (iconAd == null) {
            session.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 242),
                    "", "");
            return;
        }
        // The session is finished and the ad destroyed before the key is removed, so a reload for
        // the same id starts from an empty slot.
        session.finishSession();
        iconAd.destroy();
        iconAdArray.remove(session.getUserId());
        // The field is cleared before loadIconAD runs, so the queued session is loaded only once.
        if (this.pendingSession != null) {
            ReportSession pending = this.pendingSession;
            this.pendingSession = null;
            loadIconAD(pending);
        }
    }

    public void loadIconAD(ReportSession session) {

        if (!canLoadIconAD) {
            return;
        } else {
            AdParams adParams = new AdParams.Builder(session.getUserKey()).build();
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(
                    SdkManager.sharedInstance().getTopActivity(), adParams, new FloatIconAdListener(this, session));
            // Stored before loadAd so that later open or close calls can find this ad by user id.
            iconAdArray.put(session.getUserId(), unifiedVivoFloatIconAd);
            unifiedVivoFloatIconAd.loadAd();
        }

    }

    public void onDestroy() {
        // Visits entries by index and skips nulls, then clears the map so later lookups miss.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAD = iconAdArray.valueAt(i);
            if (iconAD != null) {
                iconAD.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(ReportSession session, AdContext context) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(session.getUserId());

        // Each guard reports its own failure and returns, so showAd runs only with a context, its
        // activity and a loaded ad.
        if (context == null) {
            session.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 233), XorStringDecoder.decode(new byte[]{}, 103),
                    "", "");
            return;
        }

        if (context.getActivity() == null) {
            session.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{}, 78),
                    "", "");
            return;
        }

        if (iconAd == null) {
            session.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 105), XorStringDecoder.decode(new byte[]{}, 201),
                    "", "");
            return;
        }

        String widthValue = session.getParam(XorStringDecoder.decode(new byte[]{}, 154));
        int width;
        int height;
        // An empty value falls back to WRAP_CONTENT. A non-numeric one makes Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        if (widthValue.length() > 0) {
            width = Integer.parseInt(widthValue);
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        String heightValue = session.getParam(StringDecoder.decodeString(new byte[]{}, 227));
        if (heightValue.length() > 0) {
            height = Integer.parseInt(heightValue);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // params is not passed to showAd, which positions the ad only by leftMargin and topMargin.
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(width, height);
        String leftValue = session.getParam(XorStringDecoder.decode(new byte[]{}, 99));
        int leftMargin;
        if (leftValue.length() > 0) {
            leftMargin = Integer.parseInt(leftValue);
        } else {
            // A missing offset defaults to -2 rather than 0. For example, left "40" with no top
            // gives showAd (40, -2).
            leftMargin = -2;
        }

        String topValue = session.getParam(XorStringDecoder.decode(new byte[]{}, 160));
        int topMargin;
        if (topValue.length() > 0) {
            topMargin = Integer.parseInt(topValue);
        } else {
            topMargin = -2;
        }

        params.setMargins(leftMargin, topMargin, -1, -1);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 184), StringDecoder.decodeString(new byte[]{}, 12) + session.getActivityName()
                + StringDecoder.decodeString(new byte[]{}, 19) + leftMargin + XorStringDecoder.decode(new byte[]{}, 110) + topMargin
                + StringDecoder.decodeString(new byte[]{}, 218) + width + StringDecoder.decodeString(new byte[]{}, 82) + height);
        openADed = true;
        iconAd.showAd(context.getActivity(), leftMargin, topMargin);
    }
}
