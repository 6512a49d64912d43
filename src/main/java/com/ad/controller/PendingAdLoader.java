package com.ad.controller;

import android.text.TextUtils;

import app.crypto.StringDecoder;

import ad.view.helper.AdSdkManager;

import com.ad.slot.ReportSession;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs queued ad work once the SDK reports that it is initialised. A pending splashParam goes to
 * the splash agent when its activity name matches one value, and to the native agent otherwise,
 * and is then cleared. Every non-null session in adParamMap is loaded through loadAD before the
 * map is emptied.
 */
public class PendingAdLoader implements AdSdkManager.InitCallback2{
    public final VivoAdManager manager;
    @Override
    public void onInitialized() {
        if (this.manager.splashParam != null) {
            if (TextUtils.equals(this.manager.splashParam.getActivityName(), StringDecoder.decode(new byte[]{}, 252))) {
                // Splash loads pass no AdContext, so openAd later falls back to the shared
                // container.
                this.manager.mVivoSplashAgent.loadSplash(this.manager.splashParam.getUserKey(), this.manager.splashParam, null);
            } else {
                this.manager.mVivoNativeMAgent.loadMsg(this.manager.splashParam);
            }

            // Nulling it stops a later initialisation callback from loading the same request
            // again.
            this.manager.splashParam = null;
        }

        Iterator iterator = this.manager.adParamMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry paramEntry = (Map.Entry)iterator.next();
            ReportSession pendingSess = (ReportSession)paramEntry.getValue();
            if (pendingSess != null) {
                this.manager.loadAD(pendingSess);
            }
        }

        this.manager.adParamMap.clear();
    }

    public PendingAdLoader(VivoAdManager adManager){
        this.manager = adManager;
    }
}
