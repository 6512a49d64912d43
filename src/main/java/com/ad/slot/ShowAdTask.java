/*
 * Forwards its session to the manager's onAdClose and does no showing of its own.
 */
package com.ad.slot;

/**
 * 将请求交给管理器 onAdClose 处理的任务
 */
public class ShowAdTask implements Runnable {
    
    public final AdManager manager;
    public final ReportSession request;
    
    public ShowAdTask(AdManager manager, ReportSession request) {
        this.manager = manager;
        this.request = request;
    }
    
    @Override
    public void run() {
        manager.onAdClose(request);
    }
}
