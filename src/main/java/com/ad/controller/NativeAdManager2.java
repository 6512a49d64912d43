/*
 * Loads a vivo native ad on the main thread and shows the first one as a splash in the ad
 * container that the ad manager gives for the slot's app channel. The SDK listener maps show and
 * click to the session. The close button (through SplashCloseClickListener) and the SDK's close
 * both end in closeSplash, which detaches the view and marks the session finished. Only one splash
 * view is held at a time.
 */
package com.ad.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

import app.lifecycle2.SdkManager;
import app.util.ThreadUtils2;

/** The native splash: a self-rendered native ad shown over the game as its splash, with a close button. */
public class NativeAdManager2 {
    /**
     * The splash on screen, or null; a second show overwrites it, so closeSplash can then remove
     * only the latest.
     */
    private View splashView;

    public void loadMsg(ReportSession session) {
        // Hands the load to LoadModelTask on the main thread instead of loading on the calling
        // thread.
        ThreadUtils2.runOnMainThread(new LoadModelTask(this, session));
    }

    public void loadModelMsg(ReportSession session) {
        new VivoNativeAd(SdkManager.sharedInstance().getTopActivity(), new NativeAdParams.Builder(session.getUserKey()).build(),
                new NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeResponse> list) {
                        // Marked paused before the empty check, so an empty answer is both marked
                        // paused and recorded as an error.
                        session.markPaused();
                        if (list == null || list.isEmpty()) {
                            session.recordError("", "", "", "");
                            return;
                        }
                        show(list.get(0), session);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The SDK's code and message fill the third and fourth fields, leaving the
                        // first two empty.
                        session.recordError("", "", error.getErrorCode() + "", error.getErrorMsg());
                    }

                    @Override
                    public void onAdShow(NativeResponse response) {
                        session.onSessionStart();
                    }

                    @Override
                    public void onClick(NativeResponse response) {
                        session.onSessionOpened();
                    }

                    @Override
                    public void onAdClose() {
                        closeSplash(session);
                    }
                }).loadAd();
    }

    private void show(NativeResponse response, ReportSession session) {
        FrameLayout container = AdManager.getAdManager().getAdContainer(session.getAppChannel());
        // With no container for the slot's channel nothing can be shown, so the load is recorded
        // as an error instead.
        if (container == null) {
            session.recordError("", "", "", "");
            return;
        }
        VivoNativeAdContainer adView = new VivoNativeAdContainer(container.getContext());
        TextView close = new TextView(container.getContext());
        close.setText("\u00d7");
        close.setOnClickListener(new SplashCloseClickListener(this, session));
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = adView;
        // The ad view is both the container and the click view, so the SDK tracks showing and
        // clicks over the whole splash.
        response.registerView(adView, adView);
    }

    public void closeSplash(ReportSession session) {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Cleared even when the view was already detached; the session is marked finished on every
        // call.
        splashView = null;
        session.markFinished();
    }
}
