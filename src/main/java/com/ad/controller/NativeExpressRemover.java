/*
 * Tears down a Vivo native express ad when its slot finishes, then resets the layout of the
 * container it was shown in. The express view is looked up in the manager's mNativeViews map by
 * the agent's user id, destroyed and removed, and showingView is cleared. The container is then
 * fetched from the AdManager singleton by app channel. If the alert flag is set, the container is
 * resized according to that channel.
 */
package com.ad.controller;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.ad.slot.AdFinishListener;
import com.ad.slot.AdManager;

import app.util.Logger;

/**
 * Vivo 原生模板广告移除处理器
 * 处理广告关闭等操作
 */
public class NativeExpressRemover implements AdFinishListener {
    public final AdAgent adHolder;

    public NativeExpressRemover(AdAgent adHolder) {
        this.adHolder = adHolder;
    }

    /**
     * 销毁广告 view 并恢复容器布局
     */
    @Override
    public void onFinish() {
        VivoNativeExpressView adWrapper = (VivoNativeExpressView) adHolder.adManager.mNativeViews.get(adHolder.adInfo.getUserId());
        if (adWrapper != null) {
            adWrapper.destroy();
        }
        // The map entry is removed even when no view was found.
        adHolder.adManager.mNativeViews.remove(adHolder.adInfo.getUserId());

        adHolder.adManager.showingView = null;
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 25),
                StringDecoder.decodeString(new byte[]{}, 107)
        );

        View containerView = AdManager.getAdManager().getAdContainer(adHolder.adInfo.getAppChannel());
        if (containerView != null) {
            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 23),
                    StringDecoder.decodeString(new byte[]{}, 67) + adHolder.adInfo.getAppChannel()
            );
        }

        // If there is no container or the flag is unset, the layout is left unchanged.
        if (adHolder.adInfo.getAlertShown() && containerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            // Two encoded channel names keep their width and only wrap their height; any other
            // channel fills its parent in both directions.
            if (!adHolder.adInfo.getAppChannel().equals(StringDecoder.decodeString(new byte[]{}, 83)) &&
                    !adHolder.adInfo.getAppChannel().equals(XorStringDecoder.decode(new byte[]{}, 169))) {

                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }

            // Setting the params again makes the view request a new layout; changing the fields
            // alone does not.
            containerView.setLayoutParams(params);

        }
    }
}
