/*
 * Loads native ads and places them in the game's views. loadAD holds back only the first request
 * until three seconds after SDK init. loadNativeAD then starts an SDK load whose result goes to
 * NativeAdLoadListener. registerView wraps the game's container in the SDK's ad container and
 * binds the response to it, while register places express views. Per-slot data sits in
 * SparseArrays keyed by the session's user id. One video view is kept and paused, resumed or
 * released by the lifecycle methods and closeMsg.
 */
package com.ad.controller;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import ad.view.helper.AdSdkManager;

import app.toast.CheckUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.ReportSession;
import com.ad.slot.AdManager;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.ThreadUtils2;

import app.lifecycle2.SdkManager;

/**
 *  @Description:  vivo原生广告操作管理类  
 */
public class NativeAdManager {

    private static final String TAG = null;
    /**
     * 获取原生广告信息集合
     */
    SparseArray<NativeAdWrapper> mNativeBeans = new SparseArray<>();
    /**
     * 获取广告的视图
     */
    SparseArray<View> mNativeViews = new SparseArray<>();

    /**
     *  上报参数集合  
     */
    private SparseArray<ReportSession> msgParams = new SparseArray<>();
    /**
     * onResume pauses before starting when this is false; closeMsg and onDestroy reset it to
     * false.
     */
    public boolean isQQVideo;
    Activity currentActivity;
    /**
     * Only one video view is tracked, so each video registration replaces the previous one.
     */
    private NativeVideoView tVideoView;
    /** The express ad on screen, the game's view it was registered in, and its slot's id. */
    VivoNativeExpressView showingView;
    RegisteredView mViewBinder;
    int showAdId = -1;
    private int plaqueWidth = -1;

    /**
     * Each new instance adds its own lifecycle callback on the application, and that callback
     * holds this manager.
     */
    public NativeAdManager() {
        SdkManager.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * 注册VivoNativeAdContainer容器，将广告View与容器绑定
     */
    final void registerView(final ViewGroup adContainer,
                            final List<View> skipView,
                            final ReportSession msgParam,
                            final ViewGroup.LayoutParams originalParams, NativeAdWrapper adBean) {
        //获取广告信息
        final NativeResponse data = (NativeResponse) adBean.getData();
        // Without a response the failure is reported and the method returns before any view is
        // moved.
        if (data == null) {
            msgParam.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 109),
                    StringDecoder.decode(new byte[]{}, 238),
                    "", "");
            return;
        }
        currentActivity = AdManager.getAdManager().getCurrentActivity();

        VivoNativeAdContainer container;

        // The container is built with the application context rather than the current activity.
        container = new VivoNativeAdContainer(SdkManager.sharedInstance().getApplication());
        final ViewGroup parent = (ViewGroup) adContainer.getParent();
        // 有父布局时用容器替换原视图，否则把子视图移入容器
        if (parent != null) {
            ViewGroup.LayoutParams params;
            // Saved params passed by the caller take precedence; otherwise the container reuses
            // adContainer's own params. addView without an index makes it the parent's last child.
            if (originalParams == null) {
                params = adContainer.getLayoutParams();
            } else {
                params = originalParams;
            }
            parent.removeView(adContainer);
            parent.addView(container, params);
            container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children and params are copied first because removing while indexing would shift
            // positions: with three children, removing index 0 and then reading index 1 would skip
            // the original second child.
            List<ViewGroup.LayoutParams> lp = new ArrayList<>();
            List<View> views = new ArrayList<>();
            for (int index = 0; index < adContainer.getChildCount(); index++) {
                views.add(adContainer.getChildAt(index));
                lp.add(adContainer.getChildAt(index).getLayoutParams());
            }
            for (int index = 0; index < views.size(); index++) {
                View view;
                try {
                    view = views.get(index);
                    adContainer.removeView(view);
                    container.addView(view, lp.get(index));
                } catch (Exception e) {
                    Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 76) + e.getMessage());
                }
            }
            FrameLayout.LayoutParams pLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pLayoutParams.gravity = Gravity.CENTER;
            // The container becomes adContainer's child, full width and centred, holding the moved
            // children.
            adContainer.addView(container, pLayoutParams);
        }

        if (adBean.getRenderType() == StringDecoder.decode(new byte[]{}, 156)) {
            // 视频类广告
            final NativeVideoView mediaView = (NativeVideoView) adBean.getMediaView();
            // Only a video ad with a media view stores its session and registers the media view
            // with the SDK; all other cases register the container alone.
            if (mediaView != null) {
                // 记录视频视图，供生命周期回调控制播放
                tVideoView = mediaView;

                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new NativeVideoLayoutListener(this, mediaView, container));

                msgParams.put(msgParam.getUserId(), msgParam);
                data.registerView(container, container, mediaView);
            } else {
                data.registerView(container, container);
            }
        } else {
            data.registerView(container, container);
        }
    }

    /** Whether the ad of the slot at that position is an app download, as the given record has it. */
    boolean getIsDownloadType(String posId, java.util.Map<String, Boolean> downloadType) {
        // A missing key or null value yields false; the map itself must not be null.
        return Boolean.TRUE.equals(downloadType.get(posId));
    }

    /** Puts an express ad's view in the game's view that its slot was registered in. */
    final void register(VivoNativeExpressView expressView, ViewGroup adContainer, ReportSession msgParam) {
        // A view that still has a parent cannot be added elsewhere, so it is detached first.
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        adContainer.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        showingView = expressView;
    }

    /**
     * 清除超时广告的缓存数据和视图
     *
     * @param param 加载广告的初始参数
     */
    public void clearTimeOutAd(ReportSession param) {
        int remove = param.getUserId();
        mNativeBeans.remove(remove);
        msgParams.remove(remove);
        // The view is destroyed before its map entry is removed, since afterwards get would return
        // null.
        CheckUtil.destroyView(mNativeViews.get(remove));
        mNativeViews.remove(param.getUserId());
    }

    /**
     * 关闭广告时释放视频播放器
     */
    public void closeMsg(ReportSession param) {
        // The player is paused, released and nulled, so later lifecycle calls do nothing; the flag
        // is reset even without a video.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 181));
        }
        isQQVideo = false;
    }


    public void loadAD(ReportSession msgParam) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 62) + msgParam.getUserId() + StringDecoder.decode(new byte[]{}, 224) + msgParam.getActivityName());
        // Only the first call can be delayed. If init was 1200 ms ago, the load runs after 1800
        // ms. A gap of zero or less, or of 3000 ms or more, loads at once.
        if (isFirstTime) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 88));
            // The flag is cleared before the delay decision, so a second call made during the wait
            // loads immediately.
            isFirstTime = false;
            //计算时间差
            long diff = System.currentTimeMillis() - AdSdkManager.getInstance().getInitTime();
            if (diff < 3_000L && diff > 0) {//判断差值是否小于3s，小于则延迟加载
                ThreadUtils2.runOnMainThreadDelayed(new DelayedLoadTask(this, msgParam), 3_000 - diff);
                return;
            }
        }
        loadNativeAD(msgParam);
    }

    private boolean isFirstTime = true;

    public void loadNativeAD(ReportSession msgParam) {
        // When this session parameter equals the fixed value, no load starts and the listener is
        // never created.
        if (TextUtils.equals(msgParam.getParam(StringDecoder.decode(new byte[]{}, 129)), XorStringDecoder.decode(new byte[]{}, 42))) {
            return;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 153), XorStringDecoder.decode(new byte[]{}, 131) + msgParam.getUserId() + StringDecoder.decode(new byte[]{}, 92) + msgParam.getActivityName());
        // Each load builds a new SDK ad object from the session's user key, bound to the top
        // activity.
        NativeAdParams.Builder params = new NativeAdParams.Builder(msgParam.getUserKey());
        VivoNativeAd vivoNativeAd = new VivoNativeAd(SdkManager.sharedInstance().getTopActivity(), params.build(), new NativeAdLoadListener(this, msgParam));
        vivoNativeAd.loadAd();
    }

    public void onDestroy() {
        // The player is released but the field is left set, so later onPause or onResume calls
        // still reach it.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 44), XorStringDecoder.decode(new byte[]{}, 107));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 7), XorStringDecoder.decode(new byte[]{}, 121) + isQQVideo);
            try {
                // With isQQVideo false the video is paused before start; with it true, start is
                // called alone.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
