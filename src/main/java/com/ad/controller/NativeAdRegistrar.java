/*
 * Binds a Vivo native express ad view to its host container when the renderer asks to register an
 * ad. It stores the view binder on the shared ad manager. The manager's showAdId acts as a guard,
 * keyed by the agent's user id, so each new id is registered once and a check task is then posted
 * onto the express view.
 */
package com.ad.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.ad.render.RegisteredView;
import com.ad.render.RegisterViewListener;

import java.util.List;

/**
 * Vivo 原生模板广告注册处理器
 * 处理广告视图的注册
 */
public class NativeAdRegistrar implements RegisterViewListener {
    public final AdAgent adHolder;
    public final VivoNativeExpressView expressView;

    public NativeAdRegistrar(AdAgent adHolder, VivoNativeExpressView expressView) {
        this.adHolder = adHolder;
        this.expressView = expressView;
    }

    @Override
    public void registerAd(RegisteredView viewBinder, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
        adHolder.adManager.mViewBinder = viewBinder;
        // Repeated callbacks for the id already recorded skip the block, so register and the check
        // task run only when the id changes.
        if (adHolder.adManager.showAdId != adHolder.adInfo.getUserId()) {
            adHolder.adManager.showAdId = adHolder.adInfo.getUserId();
            adHolder.adManager.register(
                    expressView,
                    (ViewGroup) viewBinder.getView(),
                    adHolder.adInfo
            );
            // Posting defers the check until the express view's message queue runs it, after this
            // callback has returned.
            expressView.post(new ExpressViewCheckTask(adHolder, adHolder.adInfo.getUserKey(), null, expressView));
        }
    }
}
