/*
 * Starts an ad load for one session. It finds the plugin by session name, attaches an
 * AdCallbackImpl listener for a few activity names, adds foreground time to the session, calls the
 * plugin's loadAD and records the request in SessionStatsHolder. When no plugin matches, it
 * reports an error on the session and writes a debug log instead.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * 广告加载任务
 * 负责执行广告加载请求
 */
public class AdLoadTask implements Runnable {
    
    public final AdManager manager;
    public final ReportSession request;
    
    public AdLoadTask(AdManager manager, ReportSession request) {
        this.manager = manager;
        this.request = request;
    }
    
    @Override
    public void run() {
        String sessionName = request.getSessionName();
        
        // 查找对应的广告插件
        BaseAdAdapter source = manager.findAdPlugin(sessionName);
        
        if (source != null) {
            // 特定类型需要设置事件监听器
            String activityName = request.getActivityName();
            // Three names must match exactly and one only needs to appear as a substring. Any
            // other activity name loads with no listener set here.
            if (activityName.equals(XorStringDecoder.decode(new byte[]{}, 240)) || activityName
                    .equals(XorStringDecoder.decode(new byte[]{}, 192)) || activityName
                    .contains(XorStringDecoder.decode(new byte[]{}, 225)) || activityName
                    .equals(StringDecoder.decodeString(new byte[]{}, 119))) {
                request.setEventListener(new AdCallbackImpl(this));
            }
            
            // This runs before loadAD, so the session's time is already updated when the plugin
            // receives it.
            request.accumulateForegroundTime();
            
            // 执行加载
            source.loadAD(request);
            
            // Stats are counted only on the path where a plugin was found.
            SessionStatsHolder.getInstance().trackRequest(request.getActivityName());
        } else {
            // 找不到对应的广告插件
            String errorMsg = StringDecoder.decodeString(new byte[]{}, 229) + sessionName;
            // The first argument is an empty string, and the message carries the unmatched session
            // name.
            request.reportErrorSimple("", errorMsg);
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 211) + sessionName);
        }
    }
}
