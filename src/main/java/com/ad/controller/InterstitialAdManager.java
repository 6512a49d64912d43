/*
 * Keeps one loaded vivo native ad per slot user id and draws it, when the slot opens, in a
 * full-screen container added to the activity's content view. That container is registered with
 * the ad so the SDK reports its showing and clicks. The SDK listener turns load, show, click and
 * close into calls on the slot's session. The close button, the SDK's close and the game's close
 * all end in destroyAd, which removes the view, forgets both entries and finishes the session.
 * openAD finds an ad only after a successful loadAD for the same user id.
 */
package com.ad.controller;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;
import com.vivo.ad.i.b.e;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.lifecycle2.SdkManager;

/**
 * The interstitial ("plaque"): a self-rendered native ad, loaded per slot and shown over the game's activity when the
 * slot opens (its image, title and button in the SDK's click widgets, whose clicks reach the ad's listener through the
 * container that it is registered with; a video one plays in a {@link NativeVideoView}), until its close button or the
 * game closes it. The button's text is the app's by the ad's app status, hidden (NativeAdLoadListener), so none.
 */
public class InterstitialAdManager {
    /**
     * Filled by onADLoaded and read by openAD, so a slot opened before its ad has arrived fails.
     */
    private final SparseArray<NativeResponse> ads = new SparseArray<>();
    /**
     * Kept so destroyAd can take the slot's container off screen.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Written and read only through the static accessors below.
     */
    private float widthRatio;
    private float heightRatio;

    public static SparseArray<NativeResponse> getAds(InterstitialAdManager manager) {
        return manager.ads;
    }

    public static void setWidthRatio(InterstitialAdManager manager, float ratio) {
        manager.widthRatio = ratio;
    }

    public static void setHeightRatio(InterstitialAdManager manager, float ratio) {
        manager.heightRatio = ratio;
    }

    public static float getWidthRatio(InterstitialAdManager manager) {
        return manager.widthRatio;
    }

    public static float getHeightRatio(InterstitialAdManager manager) {
        return manager.heightRatio;
    }

    /**
     * Asks the SDK for native ads with the slot's key on the current top activity; all later steps
     * happen in the listener.
     */
    public void loadAD(ReportSession session) {
        new VivoNativeAd(SdkManager.sharedInstance().getTopActivity(), new NativeAdParams.Builder(session.getUserKey()).build(),
                new NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeResponse> list) {
                        // A null or empty answer is reported as a failure with empty code and
                        // message, unlike onNoAD, which passes the SDK's code and text.
                        if (list == null || list.isEmpty()) {
                            session.reportErrorSimple("", "");
                            return;
                        }
                        // Only the first ad is kept, and a repeat load for the same user id
                        // replaces the earlier one.
                        ads.put(session.getUserId(), list.get(0));
                        // The session is told only after the ad is stored, so an open that follows
                        // already finds it.
                        session.markPaused();
                        session.onForeground();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        session.reportErrorSimple(error.getErrorCode() + "", error.getErrorMsg());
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
                        destroyAd(session);
                    }
                }).loadAd();
    }

    public void openAD(ReportSession session, AdContext context) {
        // Both a loaded ad and a live activity are needed; lacking either, the open is reported as
        // failed and nothing is drawn.
        NativeResponse ad = ads.get(session.getUserId());
        Activity activity = context == null ? null : context.getActivity();
        if (ad == null || activity == null) {
            session.reportFailureDetails("", "", "", "");
            return;
        }
        e container = new e(activity);
        List<String> images = ad.getImgUrl();
        // The first image URL is shown, or null when the list is missing or empty. The content's
        // touches become clicks on the container, and the container also gets a TouchTracker.
        container.showAd(ad.getTitle(), images == null || images.isEmpty() ? null : images.get(0), null,
                (v, event) -> container.performClick()).setOnTouchListener(new TouchTracker(this, container));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setOnClickListener(v -> destroyAd(session));
        container.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stored after the container is attached, so destroyAd can find and detach it.
        views.put(session.getUserId(), container);
        // Material mode 4 gets a NativeVideoView at index 0, beneath the title, image and close
        // button. The video view is then passed to registerView as well.
        if (ad.getMaterialMode() == 4) {
            NativeVideoView video = new NativeVideoView(activity);
            video.setMediaListener(new VideoAdListener(this, session));
            container.addView(video, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ad.registerView(container, container, video);
        } else {
            ad.registerView(container, container);
        }
    }

    /**
     * The parent check skips a view that is missing or already detached; both maps are cleared and
     * the session finished on each call.
     */
    public void destroyAd(ReportSession session) {
        View view = views.get(session.getUserId());
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        views.remove(session.getUserId());
        ads.remove(session.getUserId());
        session.finishSession();
    }
}
