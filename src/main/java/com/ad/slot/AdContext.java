package com.ad.slot;

import android.app.Activity;
import android.view.View;

/**
 * 广告上下文接口
 */
public interface AdContext {
    
    /**
     * 获取当前 Activity
     * @return Activity 实例
     */
    Activity getActivity();
    
    /**
     * 添加广告视图
     * @param view 广告视图
     * @param className 附带的名称
     */
    void addADView(View view, String className);
}
