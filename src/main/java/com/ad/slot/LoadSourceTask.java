/*
 * Calls an adapter's loadAdSource with the config map given at construction.
 */
package com.ad.slot;

/**
 * 加载广告源任务
 */
public class LoadSourceTask implements Runnable {
    
    public final BaseAdAdapter source;
    public final ConfigMap config;
    
    public LoadSourceTask(AdManager manager, BaseAdAdapter source, ConfigMap config) {
        this.source = source;
        this.config = config;
    }
    
    @Override
    public void run() {
        source.loadAdSource(this.config);
    }
}
