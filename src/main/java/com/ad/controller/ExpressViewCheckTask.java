package com.ad.controller;

import registry.ServiceRegistry;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import ad.view.helper.AdViewHelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.util.Logger;

import report.AdReporter;

/**
 * Runnable that decides, for an agent's loaded ad, whether a layout should be applied, and applies
 * it through ServiceRegistry.layoutHelper. It first reads the download-type flag for the ad's user
 * key. It then requires both AdViewHelper checks and layoutHelper.canShow to pass, and the page
 * name to differ from two excluded names. A supplied adView is laid out directly; otherwise a
 * target is picked by walking the VivoNativeExpressView's child views. Any exception during that
 * step is printed and the task ends.
 */
public class ExpressViewCheckTask implements Runnable {
    /**
     * Agent whose adInfo and adManager supply every identifier used below.
     */
    public final AdAgent owner;
    public final String posId;
    public final View adView;
    /**
     * Read only when adView is null.
     */
    public final VivoNativeExpressView expressView;
    @Override
    public void run() {
        AdAgent fp = owner;
        boolean isDownloadType = fp.adManager.getIsDownloadType(fp.adInfo.getUserKey(), AdReporter.downloadType);
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 78) + isDownloadType);
        if (AdViewHelper.checkOutTcAllowed(owner.adInfo, posId) && AdViewHelper.checkThirdAdAllowed(owner.adInfo, posId) && ServiceRegistry.layoutHelper.canShow(owner.adInfo.getActivityName(), owner.adInfo.getPageName(),
                owner.adInfo.getSourceType(), isDownloadType, false)) {
            if (!TextUtils.equals(owner.adInfo.getPageName(), StringDecoder.decode(new byte[]{}, 124))&&!TextUtils.equals(owner.adInfo.getPageName(), StringDecoder.decode(new byte[]{}, 37))) {
                try {
                    // The ad is marked as shown before the layout is applied, so the flag stays
                    // set even if the walk below throws.
                    owner.adInfo.setAlertShown2(true);
                    if (adView != null) {
                        ServiceRegistry.layoutHelper.applyLayout(adView, owner.adInfo.getUserId(), owner.adInfo.getActivityName(), owner.adInfo.getPageName());
                    } else {
                        // Walk the express view's hierarchy to find the view to lay out.
                        ViewGroup adContainer = (ViewGroup)expressView.getChildAt(0);
                        ViewGroup adContent = (ViewGroup) adContainer.getChildAt(0);
                        // When the third content child is not a LinearLayout, that child itself is
                        // the layout target.
                        if (!(adContent.getChildAt(2) instanceof LinearLayout)) {
                            ServiceRegistry.layoutHelper.applyLayout(adContent.getChildAt(2), owner.adInfo.getUserId(), owner.adInfo.getActivityName(), owner.adInfo.getPageName());

                            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 22), XorStringDecoder.decode(new byte[]{}, 194));
                        } else {
                            LinearLayout ll = (LinearLayout)adContent.getChildAt(2);
                            if (ll == null) {
                                ServiceRegistry.layoutHelper.applyLayout(adContent.getChildAt(0), owner.adInfo.getUserId(), owner.adInfo.getActivityName(), owner.adInfo.getPageName());

                                Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 60), XorStringDecoder.decode(new byte[]{}, 165));
                            } else {
                                // When the third child is a LinearLayout, the express view's first
                                // child is laid out instead.
                                ServiceRegistry.layoutHelper.applyLayout(expressView.getChildAt(0), owner.adInfo.getUserId(), owner.adInfo.getActivityName(), owner.adInfo.getPageName());
                                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 212), XorStringDecoder.decode(new byte[]{}, 179));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ExpressViewCheckTask(AdAgent adAgent, String posId, View adView, VivoNativeExpressView expressView){
        this.owner = adAgent;
        this.posId = posId;
        this.adView = adView;
        this.expressView = expressView;
    }
}
