/*
 * Opens a loaded ad through its adapter. It uses the given context when one is present, and
 * otherwise a slot host the manager builds from the session.
 */
package com.ad.slot;

/**
 * 打开广告任务
 * 用于打开已加载的广告
 */
public class OpenAdTask implements Runnable {
    
    public final AdManager manager;
    public final AdContext host;
    public final BaseAdAdapter source;
    public final ReportSession request;
    
    public OpenAdTask(AdManager manager, AdContext host, BaseAdAdapter source, ReportSession request) {
        this.manager = manager;
        this.host = host;
        this.source = source;
        this.request = request;
    }
    
    @Override
    public void run() {
        // The host may be null, in which case the manager supplies one.
        if (this.host != null) {
            // 使用指定的上下文打开广告
            source.openAD(request, host);
        } else {
            // 由广告管理器解析上下文
            source.openAD(request, manager.createSlotHost(request));
        }
    }
}
