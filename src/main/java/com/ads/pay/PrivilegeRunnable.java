package com.ads.pay;

/**
 * vivo特权领取任务包装类
 * 
 * 功能说明：
 * 1. 包装vivo特权领取任务
 * 2. 调用SDK设置vivo特权领取任务
 */
public class PrivilegeRunnable implements Runnable {
    /** 实际执行的任务 */
    public final Runnable runnable;

    /**
     * 构造函数
     * 
     * @param payManager 支付管理器（未使用）
     * @param runnable 要执行的任务
     */
    public PrivilegeRunnable(PayManager payManager, Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * 执行vivo特权领取任务
     * 
     * 功能说明：
     * 1. 调用SDK设置vivo特权领取任务
     */
    @Override
    public void run() {
        PaySdkManager.getPaySdk().setvivoPrivilegeGame(runnable);
    }
}
