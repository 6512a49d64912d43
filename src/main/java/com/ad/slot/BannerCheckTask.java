/*
 * Inspects two banner containers. If either holds at least one child view, the manager reloads
 * ads. Otherwise two containers are looked up and passed to applyLayoutParams to reset their
 * layout.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Banner 检查任务
 * 检查 Banner 广告容器状态并重置布局
 */
public class BannerCheckTask implements Runnable {
    
    public final AdManager manager;
    
    public BannerCheckTask(AdManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // getAdContainer may return null, so each container counts only if it is non-null and has
        // a child.
        ViewGroup bannerContainer1 = manager.getAdContainer(XorStringDecoder.decode(new byte[]{}, 171));
        
        ViewGroup bannerContainer2 = manager.getAdContainer(StringDecoder.decodeString(new byte[]{}, 55));
        
        // 检查是否有子视图
        if ((bannerContainer1 != null && bannerContainer1.getChildCount() > 0) || 
            (bannerContainer2 != null && bannerContainer2.getChildCount() > 0)) {
            manager.reloadAds();
        } else {
            // 没有子视图，重置容器布局
            FrameLayout container1 = manager.getAdContainer(StringDecoder.decodeString(new byte[]{}, 122));
            
            FrameLayout container2 = manager.getAdContainer(XorStringDecoder.decode(new byte[]{}, 180));
            
            // 重置布局参数
            manager.applyLayoutParams(container1);
            // Neither container is null-checked here, so applyLayoutParams receives whatever
            // getAdContainer returned.
            manager.applyLayoutParams(container2);
        }
    }
}
