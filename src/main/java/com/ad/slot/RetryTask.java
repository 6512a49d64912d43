/*
 * Calls updateStatus on a session with the index fixed at construction.
 */
package com.ad.slot;

/**
 * 以给定序号更新请求状态的任务
 */
public class RetryTask implements Runnable {
    
    public final ReportSession request;
    public final int index;
    
    public RetryTask(ReportSession request, int index) {
        this.request = request;
        this.index = index;
    }
    
    @Override
    public void run() {
        request.updateStatus(index);
    }
}
