/*
 * Makes one banner container show. In layout mode 1 it stretches the container to fill its parent,
 * and otherwise it sets the container visible. It then requests a layout and, if the container has
 * children and the load state is 1, reloads ads. A null container does nothing.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Banner 显示任务
 * 显示 Banner 广告容器
 */
public class BannerShowTask implements Runnable {
    
    public final AdManager manager;
    
    public BannerShowTask(AdManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        FrameLayout container = manager.getAdContainer(XorStringDecoder.decode(new byte[]{}, 76));
        
        if (container != null) {
            // 根据布局模式决定显示方式
            if (AdManager.getLayoutMode(manager) == 1) {
                // 铺满父容器
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Mode 1 only resizes the existing params and does not change visibility.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(params);
            } else {
                // 直接显示
                container.setVisibility(View.VISIBLE);
            }
            
            // 请求布局更新
            container.requestLayout();
            
            // 容器中有子视图且加载状态为 1 时刷新
            if (container.getChildCount() > 0 && manager.getLoadState() == 1) {
                // Both conditions are needed, e.g. a child present with load state 0 leaves the
                // ads as they are.
                manager.reloadAds();
            }
        }
    }
}
