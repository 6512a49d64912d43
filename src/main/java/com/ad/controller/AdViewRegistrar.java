package com.ad.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisterViewListener;
import com.ad.render.RegisteredView;

import java.util.List;

/** Binds the view the game's layout drew a native ad in to the vivo ad, so that its clicks and showing count. */
public class AdViewRegistrar implements RegisterViewListener {
    private final NativeAdLoadListener listener;
    private final NativeAdWrapper material;

    public AdViewRegistrar(NativeAdLoadListener listener, NativeAdWrapper material) {
        this.listener = listener;
        this.material = material;
    }

    @Override
    public void registerAd(RegisteredView registeredView, List<View> views, FrameLayout.LayoutParams params) {
        listener.controller.mNativeViews.put(listener.adSlot.getUserId(), registeredView.getView());
        listener.controller.registerView((ViewGroup) registeredView.getView(), views, listener.adSlot, params, material);
    }
}
