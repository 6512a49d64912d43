package com.ad.slot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告宿主接口，在上下文之外还提供父容器
 */
public interface AdHost extends AdContext {

    /**
     * 获取父容器视图
     * @return ViewGroup 父容器
     */
    ViewGroup getParent();

    /**
     * 添加广告视图
     * @param view 广告视图
     * @param className 附带的名称
     */
    @Override
    void addADView(View view, String className);

    @Override
    Activity getActivity();
}
