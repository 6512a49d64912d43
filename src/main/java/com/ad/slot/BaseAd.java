/*
 * Base ad object that holds one ReportSession, a few state flags and empty hooks for subclasses. A
 * session is attached only while the field is null, and is tagged with the hashed key, the raw key
 * and user id 1. release sets the session's user id to 0, unregisters the ad from AdController's
 * position listeners and drops the session. startAd takes effect only once per instance, and close
 * and dismiss both end in release.
 */
package com.ad.slot;

import com.app.bridge.ebtbys;

/**
 * 广告基础类
 * 用于管理广告的基本信息和状态
 */
public class BaseAd {
    
    /**
     * Set this before attach, since attach copies both the key and its hashed form into the
     * session.
     */
    public String key = "";
    public boolean closed;
    public ReportSession request;
    public boolean loaded;
    public boolean ready;
    public int state;
    public boolean started;
    
    public BaseAd() {
        this.request = null;
        // State starts at -1, and nothing in this class changes it.
        this.state = -1;
        this.closed = false;
        this.loaded = false;
        this.ready = false;
        this.started = false;
    }
    
    /**
     * 默认空实现，子类可重写
     */
    public void onLoad() {
    }
    
    /**
     * 附加请求到广告
     */
    public void attach(ReportSession request) {
        // A second attach is ignored, so the first session stays. The argument must be non-null
        // whenever the field is null.
        if (this.request == null) {
            this.request = request;
            this.request.setPlatformTag(getHashedKey());
            this.request.setUserKey(this.key);
            this.request.setUserId(1);
        }
    }
    
    /**
     * 默认空实现，子类可重写
     */
    public void onShow() {
    }
    
    /**
     * 获取广告状态
     * @return 广告状态，初始为 -1
     */
    public int getState() {
        return this.state;
    }
    
    /**
     * 注销监听并释放 ReportSession
     */
    public void release() {
        // The listener is removed even when no session is attached.
        AdController.getDefault().removePositionListener(this);
        if (this.request != null) {
            this.request.setUserId(0);
        }
        this.request = null;
    }
    
    /**
     * 默认空实现，子类可重写
     */
    public void onClose() {
    }
    
    /**
     * 关闭广告
     * 执行释放操作
     */
    public void close() {
        release();
    }
    
    /**
     * 启动广告
     * 避免重复启动
     */
    public void startAd(ReportSession request) {
        if (this.started) {
            return;
        }
        // started is set before the null check, so a call with null still uses up the one allowed
        // start.
        this.started = true;
        if (request != null) {
            if (this.request == null) {
                attach(request);
            }
        }
    }
    
    /**
     * 获取当前请求
     * @return AdRequest对象
     */
    public ReportSession getRequest() {
        return this.request;
    }
    
    /**
     * 等同于 close()
     */
    public void dismiss() {
        close();
    }
    
    /**
     * 获取经原生方法处理后的 key
     * @return 处理后的 key
     */
    public String getHashedKey() {
        return ebtbys.hNiOkCdmHqrWKvBj(this.key);
    }

    public void onAdData(AdRecord adRecord) {

    }
    public void onAdDataFailed(AdRecord adRecord) {

    }


    public void tryAttach(ReportSession adRequest) {
        // Unlike attach, this ignores a null session.
        if(this.request == null && adRequest != null){
            attach(adRequest);
        }
    }
}
