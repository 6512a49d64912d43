/*
 * Looks up the ad plugin for the session's name and hands the session to that plugin's checkAD. If
 * no plugin matches, it only writes a debug log that includes the name.
 */
package com.ad.slot;

import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * 广告检测任务
 */
public class AdCheckTask implements Runnable {
    
    public final AdManager manager;
    public final ReportSession request;
    
    public AdCheckTask(AdManager manager, ReportSession request) {
        this.manager = manager;
        this.request = request;
    }
    
    @Override
    public void run() {
        String sessionName = request.getSessionName();
        
        // 查找对应的广告插件进行检测
        BaseAdAdapter source = manager.findAdPlugin(sessionName);
        
        // A missing plugin reports nothing back to the session, unlike the load path.
        if (source != null) {
            source.checkAD(request);
        } else {
            // 找不到对应的广告插件
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 89), StringDecoder.decodeString(new byte[]{}, 136) + sessionName);
        }
    }
}
