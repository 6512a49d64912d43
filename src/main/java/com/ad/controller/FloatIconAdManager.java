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
    SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    boolean canLoadIconAD = true;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    private ReportSession tADParam;

    public void clearTimeOutAd(ReportSession tADParam){
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(tADParam.getUserId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(tADParam.getUserId());
        }
    }

    public void closeIconAd(ReportSession tADParam) {
        UnifiedVivoFloatIconAd tADpAV = iconAdArray.get(tADParam.getUserId());
        if (tADpAV == null) {
            tADParam.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 242),
                    "", "");
            return;
        }
        tADParam.finishSession();
        tADpAV.destroy();
        iconAdArray.remove(tADParam.getUserId());
        if (this.tADParam != null) {
            ReportSession tadParam = this.tADParam;
            this.tADParam = null;
            loadIconAD(tadParam);
        }
    }

    public void loadIconAD(ReportSession tADParam) {

        if (!canLoadIconAD) {
            return;
        } else {
            AdParams adParams = new AdParams.Builder(tADParam.getUserKey()).build();
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(
                    SdkManager.sharedInstance().getTopActivity(), adParams, new FloatIconAdListener(this, tADParam));
            iconAdArray.put(tADParam.getUserId(), unifiedVivoFloatIconAd);
            unifiedVivoFloatIconAd.loadAd();
        }

    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAD = iconAdArray.valueAt(i);
            if (iconAD != null) {
                iconAD.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(ReportSession tADParam, AdContext tADParam2) {
        UnifiedVivoFloatIconAd tADpAV = iconAdArray.get(tADParam.getUserId());

        if (tADParam2 == null) {
            tADParam.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 233), XorStringDecoder.decode(new byte[]{}, 103),
                    "", "");
            return;
        }

        if (tADParam2.getActivity() == null) {
            tADParam.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{}, 78),
                    "", "");
            return;
        }

        if (tADpAV == null) {
            tADParam.reportFailureDetails(StringDecoder.decodeString(new byte[]{}, 105), XorStringDecoder.decode(new byte[]{}, 201),
                    "", "");
            return;
        }

        String rid = tADParam.getParam(XorStringDecoder.decode(new byte[]{}, 154));
        int width;
        int height;
        if (rid.length() > 0) {
            width = Integer.parseInt(rid);
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        String rid2 = tADParam.getParam(StringDecoder.decodeString(new byte[]{}, 227));
        if (rid2.length() > 0) {
            height = Integer.parseInt(rid2);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(width, height);
        String rid3 = tADParam.getParam(XorStringDecoder.decode(new byte[]{}, 99));
        int leftMargin;
        if (rid3.length() > 0) {
            leftMargin = Integer.parseInt(rid3);
        } else {
            leftMargin = -2;
        }

        String rid4 = tADParam.getParam(XorStringDecoder.decode(new byte[]{}, 160));
        int topMargin;
        if (rid4.length() > 0) {
            topMargin = Integer.parseInt(rid4);
        } else {
            topMargin = -2;
        }

        params.setMargins(leftMargin, topMargin, -1, -1);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 184), StringDecoder.decodeString(new byte[]{}, 12) + tADParam.getActivityName()
                + StringDecoder.decodeString(new byte[]{}, 19) + leftMargin + XorStringDecoder.decode(new byte[]{}, 110) + topMargin
                + StringDecoder.decodeString(new byte[]{}, 218) + width + StringDecoder.decodeString(new byte[]{}, 82) + height);
        openADed = true;
        tADpAV.showAd(tADParam2.getActivity(), leftMargin, topMargin);
    }
}
