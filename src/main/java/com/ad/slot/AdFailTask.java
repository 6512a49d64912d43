/*
 * Logs the session name and the ad unit, then asks the controller to load that ad unit again.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * 记录日志后按广告位重新加载的任务
 */
public class AdFailTask implements Runnable {
    
    public final AdController lifecycle;
    public final ReportSession request;
    public final String adUnit;
    
    public AdFailTask(AdController manager, ReportSession request, String adUnit) {
        this.lifecycle = manager;
        this.request = request;
        this.adUnit = adUnit;
    }
    
    @Override
    public void run() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 156) + request.getSessionName(), StringDecoder.decodeString(new byte[]{}, 213) + this.adUnit + StringDecoder.decodeString(new byte[]{}, 222));
        
        // The reload receives only the stored ad unit string, not this session.
        lifecycle.loadAd(this.adUnit);
    }
}
