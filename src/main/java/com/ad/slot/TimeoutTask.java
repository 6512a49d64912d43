/*
 * Cleans up after an ad load times out. For two activity names it first removes the native data
 * stored under the session's user id. It then has the adapter clear the timed-out ad and the
 * manager remove finished ads.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.Logger;

/**
 * 广告超时任务
 * 广告加载超时时执行的清理逻辑
 */
public class TimeoutTask implements Runnable {
    
    public final AdManager manager;
    public final ReportSession request;
    public final BaseAdAdapter source;
    
    public TimeoutTask(AdManager manager, ReportSession request, BaseAdAdapter source) {
        this.manager = manager;
        this.request = request;
        this.source = source;
    }
    
    @Override
    public void run() {
        // Any Throwable, including a null session or name, is caught and only logged. A failure
        // therefore skips the remaining steps without propagating.
        try {
            // The activity name is compared to both values ignoring case.
            String activityName = request.getActivityName();
            // 特定类型需要删除对应的原生数据
            if (activityName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 193)) || activityName
                    .equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 151))) {
                AdSettings.getInstance().removeNativeData(request.getUserId());
            }
            
            // 清除超时广告
            source.clearTimeOutAd(request);
            manager.removeFinishedAds();
        } catch (Throwable exception) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 141), XorStringDecoder.decode(new byte[]{}, 189));
        }
    }
}
