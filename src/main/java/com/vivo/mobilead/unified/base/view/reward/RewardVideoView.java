/*
 * Plays a rewarded video ad inside a template of virtual views and handles everything around it:
 * reward timing, the close and skip flow, end cards, landing pages, clicks and show reports.
 * setAdData reads the ad's config, binds the template's named views, and starts the player. From
 * then on the VideoCallback drives the countdown, the reward grant, stuck-playback detection and
 * the end of the video. Template events, retain-dialog actions and interaction callbacks all lead
 * into a small set of click helpers, and each helper marks the ad clicked, opens it through
 * AdClickUtils and reports the click. Flags such as rewarded, progressThresholdReached,
 * videoError, dialogShowing and pendingResume are shared between the player callbacks and the
 * lifecycle methods, so setAdData has to run before any playback or lifecycle call.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.feedback.dialog.FeedbackDialogBuilder;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.model.ClickArea;
import com.vivo.ad.model.RetainItem;
import com.vivo.ad.view.ComplaintDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.config.version.SdkVersion;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ContainerProvider;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.model.event.MonitorEvent;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.player.VideoCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.AdViewCallback;
import com.vivo.mobilead.unified.base.m.vaf.VafViewUtils;
import com.vivo.mobilead.unified.base.dynamic.view.AdInfoView;
import com.vivo.mobilead.unified.base.dynamic.view.InteractionView;
import com.vivo.mobilead.unified.base.m.view.NativeStateImage;
import com.vivo.mobilead.unified.base.m.view.RatingView;
import com.vivo.mobilead.unified.base.dynamic.view.VideoView;
import com.vivo.mobilead.unified.base.error.ErrorCodeMapper;
import com.vivo.mobilead.unified.base.view.SimpleRetainDialog;
import com.vivo.mobilead.unified.base.view.StyledRetainDialog;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.position.ClickPosition;
import com.vivo.mobilead.unified.base.view.overlay.h5.LandingViewBinder;
import com.vivo.mobilead.unified.base.view.overlay.h5.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.AdOpener;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ClickConfigUtils;
import com.vivo.mobilead.util.ExposureScheduler;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.MaterialUtils;
import com.vivo.mobilead.util.MonitorUtils;
import app.toast.CheckUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.StringUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.view.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 激励视频广告的播放view。
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor, AdViewCallback {

    /**
     * Duration in milliseconds from the latest onVideoProgress. Completion reports use it instead
     * of the player's value once releaseVideo has set videoView to null.
     */
    long videoDuration;
    MediaListener mediaListener;
    UnifiedVivoRewardVideoAdListener rewardListener;
    ViewBase topBarView;
    VideoView videoView;
    AdInfoView adInfoView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage feedbackImage;
    private NativeText closeText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    InteractionView interactionView;
    NativeStateImage muteImage;
    /**
     * Set by setAdData. Many methods use it without a null check, so they assume setAdData has
     * already run.
     */
    AdItem2 adItem;
    BackUrlInfo backUrlInfo;
    /**
     * A single-thread executor that startShowChecker creates on every video start. It is shut down
     * as soon as the show is reported, or by stopVideo.
     */
    private ScheduledExecutorService scheduler;
    String sourceAppend;
    private boolean videoInfoReported;
    int showStyle;
    /**
     * Result of the last AdClickUtils.clickWithCallback call made in performClick. Later click
     * reports copy it, including the report-only branch in process.
     */
    int clickResult;
    /**
     * Decides whether onVisibilityChanged reloads the player at once or sets pendingResume and
     * waits for onWindowFocusChanged.
     */
    private boolean windowFocused;
    String requestId;
    private String interactionType;
    /**
     * Raw screen coordinates of the latest touch, recorded in dispatchTouchEvent. handleClick uses
     * them in place of the event's own coordinates.
     */
    private int touchRawX;
    private int touchRawY;
    private String videoUrl;
    boolean videoCompleted;
    /**
     * Decides when the show is reported. With 0, onAdShow is called at video start and the show
     * checker reports the exposure. With 1, the checker calls reportAdShow once the position is
     * positive. With 2, reportAdShow runs at video start, and with 3 on the first pre-draw.
     * initVideo forces 0 unless the ad type is 9 and a video URL is present.
     */
    private int showMode;
    private boolean videoError;
    private boolean landingOpened;
    /**
     * True while a retain, feedback or complaint dialog is on screen. While it is true, onResume
     * does not restart playback behind the dialog.
     */
    boolean dialogShowing;
    /**
     * Read from bit 3 of the config flags in setAdData. When set, every close before the reward
     * shows the retain dialog, however far playback has got.
     */
    protected boolean alwaysRetain;
    /**
     * Set when the player failed without a network or lost visibility without window focus.
     * onResume or onWindowFocusChanged then reloads the player.
     */
    private boolean pendingResume;
    private ComplaintDialog complaintDialog;
    /**
     * The player position captured at the error. onResume restarts playback from here after
     * releasing the failed player.
     */
    private long resumePosition;
    long videoPosition;
    private boolean endCardEnabled = false;
    boolean muted = false;
    private boolean ended = false;
    private boolean endCardLoadFailed = false;
    private boolean endCardLoaded = false;
    /**
     * Set once, by whichever path grants the reward first: playback start with rewardTime 0,
     * progress, completion, or a retain-dialog click. volatile makes each write visible to other
     * threads.
     */
    volatile boolean rewarded = false;
    /**
     * Set once playback is close enough to the end (buttonShowPercent), or on a video error. After
     * that, an unrewarded close shows the retain dialog instead of ending at once.
     */
    private boolean progressThresholdReached = false;
    boolean endCardReady = false;
    /**
     * Percentage of the duration after which the countdown and close controls are shown. It is
     * replaced by the config value in setAdData.
     */
    private int buttonShowPercent = 80;
    /**
     * Number of progress callbacks between stuck-playback checks. With 5, the position is compared
     * on every fifth callback.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed before onRewardVerify fires. With 0, the reward is granted as
     * soon as playback starts.
     */
    private int rewardTime = 30;
    /**
     * Counts onVideoProgress calls, so the stuck check runs only every checkInterval ticks.
     */
    private int progressTicks = 0;
    /**
     * Position in milliseconds saved at the previous stuck check.
     */
    private long lastCheckPosition = 0L;
    /**
     * Seconds shown at the start of the countdown. It is the smaller of the video length and
     * rewardTime, set when the player is prepared.
     */
    private int countdownSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in seconds before the end card's close view appears. showEndCard multiplies it by 1000
     * for postDelayed.
     */
    private long endCardCloseDelay = 0L;
    /**
     * Template clicks are ignored while this is false. It is cleared in setAdData, set when the
     * player is prepared or fails, and briefly cleared near the end of the video.
     */
    private boolean touchEnabled = false;
    private boolean muteEnabled = true;
    private boolean videoStartReported = false;
    private boolean endCardShowing = false;
    private boolean showProgress = true;
    /**
     * Milliseconds when the show was recorded. It also keys the ExposureScheduler's schedule,
     * cancel and notifyClick calls, so all three must see the same value.
     */
    protected long showTime = 0L;

    /**
     * Callback passed to AdClickUtils for every click made with clickWithCallback. It turns a
     * failed or intercepted open into an end card or landing page shown by this view.
     */
    private AdClickUtils.ClickCallback clickCallback = new AdClickUtils.ClickCallback() {
        @Override
        public void onOpenFailed(AdItem2 item) {
            // A failed open falls back to the end card when it is enabled, and to the landing page
            // otherwise, marked with source 1.
            if (endCardEnabled) {
                showEndCard(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean onIntercept(AdItem2 item) {
            // The end card takes priority. An ad with a landing page instead opens it and records
            // landingOpened. Returning true reports that the click was handled here.
            if (endCardEnabled) {
                showEndCard(false, 1);
                return true;
            }
            if (item.hasLandingPage()) {
                landingOpened = true;
                openLandingPage(false, 1);
                return true;
            }
            AdRatingInfo appInfo = item.getRatingInfo();
            if (endCardEnabled && appInfo != null && appInfo.getOpenMode() == 1) {
                showEndCard(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getOpenMode() == 1 && item.hasLandingPage()
                    && !AdOpener.isAppInstalled(context, appInfo.getPackageName())) {
                landingOpened = true;
                openLandingPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Both dialog listeners route to onDialogShow and onDialogDismiss, which pause and resume
     * playback around the retain and feedback dialogs.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    /**
     * Player events drive the ad's state. Preparation starts the countdown and enables touch.
     * Progress grants the reward, updates the countdown and detects stuck playback. Start and
     * completion fire the listener callbacks and reports.
     */
    VideoCallback videoCallback = new VideoCallback() {
        // Ensures the touch-restore task near the end is posted only once for this callback
        // object.
        boolean restoreTouchScheduled = false;
        Runnable restoreTouchTask = new Runnable() {
            @Override
            public void run() {
                enableTouch();
            }
        };

        @Override
        public void onVideoError(int what, int extra, String message) {
            // Setting the threshold flag stops the progress branch from showing the controls later
            // and sends a later close to the retain dialog instead of ending at once.
            progressThresholdReached = true;
            videoError = true;
            enableTouch();
            showCloseButton();
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(ErrorCodeMapper.toPublicCode(extra), message));
            }
            VideoView view = videoView;
            if (view != null) {
                // The position is saved before any reload, so onResume can restart from the point
                // of failure.
                resumePosition = view.getResumePosition();
            }
            // Without a network, the player is reloaded on the next resume instead of being left
            // in the error state.
            if (!CheckUtil.isNetworkAvailable(RewardVideoView.this.getContext())) {
                pendingResume = true;
            }
            ReportUtils.reportVideoError(adItem, 1, sourceAppend, requestId);
        }

        @Override
        public void onVideoPrepared() {
            // The countdown is set up from the prepared player's duration, then shown at its full
            // value with 0 seconds elapsed.
            initCountdown();
            updateCountdown(countdownSeconds, 0L);
            enableTouch();
        }

        @Override
        public void onVideoPause() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            VideoView view = videoView;
            if (view != null) {
                view.onPlayStarted();
            }
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // showMode 0 calls onAdShow on the listener here. Modes 1 and 2 call it later inside
            // reportAdShow.
            if (showMode == 0) {
                UnifiedVivoRewardVideoAdListener adListener = rewardListener;
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
            // 奖励时长为0时开始播放即发放奖励
            if (!rewarded && rewardTime == 0) {
                rewarded = true;
                UnifiedVivoRewardVideoAdListener adListener = rewardListener;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                showCloseButton();
            }
            ReportUtils.reportVideoStart(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE));
            // The monitoring start event is sent only for the first start, while reportVideoStart
            // above runs on every start.
            if (!videoStartReported) {
                videoStartReported = true;
                MonitorUtils.reportEvent(adItem, MonitorEvent.VIDEO_START, sourceAppend, null);
            }
            if (showMode == 2) {
                reportAdShow();
            }
            showPlayingTip();
            // Starts polling for a positive position, which is when modes 0 and 1 report the show.
            startShowChecker();
        }

        @Override
        public void onVideoProgress(long position, long duration) {
            videoPosition = position;
            videoDuration = duration;
            // 临近结束时暂时屏蔽点击
            if (duration - position <= 500L) {
                disableTouch();
                if (!restoreTouchScheduled) {
                    restoreTouchScheduled = true;
                    RewardVideoView.this.postDelayed(restoreTouchTask, 500L);
                }
            }
            progressTicks = progressTicks + 1;
            // 卡顿检测：间隔内播放位置几乎没有变化则视为播放失败
            if (progressTicks % checkInterval == 0) {
                if (Math.abs(lastCheckPosition - position) < 1000L) {
                    stopVideo();
                    MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221,
                                XorStringDecoder.decode(new byte[]{},
                                242)));
                    }
                    VideoView view = videoView;
                    if (view != null) {
                        view.showError();
                    }
                    onVideoEnd(adItem);
                    return;
                }
                lastCheckPosition = position;
            }
            // Integer seconds are compared with rewardTime. With rewardTime 30, the reward fires
            // at the first progress at or after 30000 ms, and the close label replaces the
            // countdown.
            if (!rewarded && position / 1000L >= rewardTime) {
                rewarded = true;
                UnifiedVivoRewardVideoAdListener listener = rewardListener;
                if (listener != null) {
                    listener.onRewardVerify();
                }
                showCloseButton();
            }
            if (!rewarded) {
                // Example: with countdownSeconds 15 and position 4200, the text shows 15 minus 4,
                // that is 11.
                updateCountdown(countdownSeconds, position / 1000L);
            }
            // Example: with buttonShowPercent 80 and duration 15000, (position+1000)/15000 must
            // exceed 0.8, so the controls appear once the position passes 11000. They show the
            // close label alone if the reward is already granted, or the countdown with the close
            // label if not.
            if (!progressThresholdReached && (float) (position + 1000L) / duration > buttonShowPercent / 100.0F) {
                progressThresholdReached = true;
                if (rewarded) {
                    showCloseButton();
                } else {
                    showCountdownAndClose();
                }
            }
        }

        @Override
        public void onVisibilityChanged(int state) {
            VideoView view = videoView;
            // A non-zero state reloads the player. Without window focus, the reload is deferred to
            // onWindowFocusChanged.
            if (view != null && state != 0) {
                if (windowFocused) {
                    view.load();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onVideoInfo() {
            // The play-info report is sent once per view, with the player's play time, or 0 if the
            // player is already gone.
            if (!videoInfoReported) {
                videoInfoReported = true;
                VideoView view = videoView;
                long playTime = view == null ? 0L : view.getPlayTime();
                ReportUtils.reportVideoPlayInfo(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), playTime, videoUrl);
            }
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }
    };

    private ComplaintDialog.DialogListener dialogListener = new ComplaintDialog.DialogListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    /**
     * Reports the show for showMode 3 on the first pre-draw. It removes itself first, so it fires
     * once per attach; onAttachedToWindow registers it again.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(RewardVideoView.this.preDrawListener);
            if (showMode == 3) {
                reportAdShow();
            }
            return true;
        }
    };

    private Context context;
    private ContainerProvider containerProvider;
    private int renderType;
    private boolean nativeRender;
    private TipView tipView;
    private RetainDialog<AdItem2> retainDialog;
    LandingViewBinder landingView;

    public RewardVideoView(Context context, ContainerProvider provider, int renderType) {
        super(context);
        this.context = context;
        containerProvider = provider;
        this.renderType = renderType;
        // Render type 45 selects native rendering. This changes how end-card load errors and
        // end-card clicks are handled in setAdData.
        nativeRender = renderType == 45;
        tipView = new TipView(context);
        // Default dialog. setAdData may replace it with a styled one based on the ad config.
        retainDialog = new SimpleRetainDialog(context);
        landingView = new LandingViewBinder(context);
    }

    /**
     * Full show report: listener onAdShow, show time stamped on the view tag and the ad item, then
     * the show report, a monitor exposure with the view's bounds, and the native notification.
     */
    private void reportAdShow() {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdShow();
        }
        showTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(showTime));
        adItem.setShowTime(showTime);
        adItem.setShowStartTime(showTime);
        ReportUtils.reportShow(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, interactionType, showMode);
        int[] bounds = ViewUtils.getViewBounds(this);
        MonitorUtils.reportWithBounds(adItem, MonitorEvent.EXPOSE, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend, null);
        NativeBridge.notifyShow();
    }

    public void showBackTip() {
        // After onVideoEnd nothing is shown. Otherwise one of two tips is shown, depending on
        // whether the close control or the landing view is up.
        if (!ended && getContext() != null) {
            showTip(isClosable() ? StringDecoder.decode(new byte[]{}, 33)
                    : XorStringDecoder.decode(new byte[]{}, 174));
        }
    }

    /**
     * Switches the countdown and divider to visibility 2 and the close label to 1. Each view is
     * checked first, so repeated calls do nothing extra.
     */
    public void showCloseButton() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        ViewBase line = dividerLine;
        if (line != null && line.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        ViewBase close = closeText;
        if (close != null && close.getVisibility() != 1) {
            closeText.setVisibility(1);
        }
    }

    public void showTopBar() {
        ViewBase base = topBarView;
        if (base != null) {
            base.setVisibility(1);
        }
    }

    public void showRetainDialog() {
        // A new action listener is set on every call. Codes 501 to 505 close the ad, resume
        // playback, handle a button click, close via the dialog, or handle an area click. Codes
        // 503 and 505 also grant the reward in the click handlers.
        retainDialog.setActionListener(new DialogActionListener() {
            @Override
            public void onAction(int action, ClickPosition position, ClickSourceType sourceType) {
                AdItem2 item = adItem;
                switch (action) {
                    case 501:
                        close();
                        break;
                    case 502:
                        onResume();
                        break;
                    case 503:
                        if (item != null && position != null) {
                            onRetainButtonClick(position.getX(), position.getY(), action, adItem, sourceType);
                        }
                        break;
                    case 504:
                        if (item != null) {
                            onRetainClose();
                        }
                        break;
                    case 505:
                        if (item != null) {
                            onRetainAreaClick(position.getX(), position.getY(), action, item, sourceType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        retainDialog.setOnDismissListener(dismissListener);
        retainDialog.setOnShowListener(showListener);
        retainDialog.show();
    }

    /**
     * Same pattern as showCloseButton, but the countdown and divider are switched to visibility 1
     * together with the close label.
     */
    public void showCountdownAndClose() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        ViewBase line = dividerLine;
        if (line != null && line.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        ViewBase close = closeText;
        if (close != null && close.getVisibility() != 1) {
            closeText.setVisibility(1);
        }
    }

    public void showPlayingTip() {
        TipView tipView = this.tipView;
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecoder.decode(new byte[]{}, 79));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The superclass dispatches first, then the raw coordinates are stored for handleClick,
        // whether or not a child consumed the event.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return dispatchTouchEvent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus performs the reload deferred by onVisibilityChanged or a video error.
        this.windowFocused = hasFocus;
        if (hasFocus) {
            VideoView view = videoView;
            if (pendingResume && view != null) {
                view.load();
                pendingResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase mVB = data.mVB;
            if (mVB != null && data.mContainer != null) {
                if (!touchEnabled) {
                    return true;
                }
                String action = mVB.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int x = data.x;
                int y = data.y;
                String log = StringDecoder.decode(new byte[]{}, 47)
                        + action + XorStringDecoder.decode(new byte[]{}, 192)
                        + data.mView.getVisibility() + XorStringDecoder.decode(new byte[]{}, 65) + data.mVB.decideFinalVisibility();
                VOpenLog.d(StringDecoder.decode(new byte[]{}, 31), log);
                // The first action performs a full ad click. Its click parameter comes from the
                // action-param JSON, and an empty string is used if the parameter is absent or
                // fails to parse.
                boolean equals = XorStringDecoder.decode(new byte[]{},
                        180).equals(action);
                String actionValue = "";
                if (equals) {
                    boolean autoDL = data.mVB.isAutoDL();
                    String clickParam;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject object = new JSONObject(actionParam);
                                clickParam = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 52), object);
                            } catch (Exception e) {
                                String message = "" + e.getMessage();
                                LogUtils.error(StringDecoder.decode(new byte[]{}, 168), message);
                                clickParam = "";
                            }
                        } else {
                            clickParam = "";
                        }
                    } else {
                        clickParam = "";
                    }
                    UnifiedVivoRewardVideoAdListener listener = rewardListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    performClick(null, new AdClickEvent().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setClickSourceType(ClickSourceType.NORMAL), clickParam, this.interactionType, clickCallback);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    data.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject object = new JSONObject(data.mVB.getActionParam());
                            actionValue = JsonParserUtil.getString(XorStringDecoder.decode(new byte[]{}, 104), object);
                        } catch (Exception e) {
                            String message = XorStringDecoder.decode(new byte[]{}, 38) + e.getMessage();
                            LogUtils.error(StringDecoder.decode(new byte[]{}, 126), message);
                        }
                    }
                    AdClickEvent event = new AdClickEvent().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(clickResult)
                            .setSourceAppend(sourceAppend).setRequestId(requestId).setScene(1).setClickSourceType(ClickSourceType.NORMAL);
                    AdItem2 item = adItem;
                    String version = String.valueOf(SdkVersion.CODE);
                    String interactionType = this.interactionType;
                    ReportUtils.reportClick(item, event, actionValue, version, StringDecoder.decode(new byte[]{}, 98), -1, interactionType);
                }
                if (XorStringDecoder.decode(new byte[]{}, 91)
                        .equals(action)) {
                    ViewBase base = feedbackImage;
                    // The feedback dialog opens only while the feedback image has visibility 1. A
                    // JSON position of 2 places it at the bottom, 3 at the top, and anything else
                    // in the center, with an optional float offset.
                    if (base != null && base.getVisibility() == 1) {
                        boolean empty = TextUtils.isEmpty(data.mVB.getActionParam());
                        float offset = 0.0F;
                        int gravity;
                        if (!empty) {
                            gravity = Gravity.CENTER;
                            try {
                                JSONObject object = new JSONObject(data.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 16), object);
                                if (position == 2) {
                                    gravity = Gravity.BOTTOM;
                                } else if (position == 3) {
                                    gravity = Gravity.TOP;
                                } else {
                                    gravity = Gravity.CENTER;
                                }
                                offset = JsonParserUtil.getFloat(XorStringDecoder.decode(new byte[]{}, 46),
                                        object);
                            } catch (Exception e) {
                                String message = StringDecoder.decode(new byte[]{}, 107)
                                        + e.getMessage();
                                LogUtils.error(XorStringDecoder.decode(new byte[]{}, 65), message);
                            }
                        } else {
                            gravity = Gravity.CENTER;
                        }
                        new FeedbackDialogBuilder(context).setAd(adItem).setSourceAppend(sourceAppend).setOnShowListener(showListener)
                                .setOnDismissListener(dismissListener).show(gravity, offset);
                    }
                    // The feedback action returns here, skipping the media and close actions
                    // below.
                    return true;
                }
                if (XorStringDecoder.decode(new byte[]{}, 232)
                        .equals(action)) {
                    // The play and pause actions look up the video view by name in the container's
                    // virtual view, rather than using the videoView field.
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 48));
                        if (base instanceof VideoView) {
                            ((VideoView) base).start();
                        }
                    }
                } else if (XorStringDecoder.decode(new byte[]{}, 95).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 227));
                        if (base instanceof VideoView) {
                            ((VideoView) base).pause();
                        }
                    }
                }
                if (XorStringDecoder.decode(new byte[]{}, 20).equals(action)) {
                    // Returns early when mute toggling is not allowed.
                    if (!muteEnabled) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 158));
                        if (base instanceof VideoView) {
                            ((VideoView) base).setMute(muted ^= true);
                            ViewBase muteView = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 116));
                            // The first image state stands for muted and the second for unmuted,
                            // matching setMute and initViews.
                            if (muteView instanceof NativeStateImage) {
                                NativeStateImage stateImage = (NativeStateImage) muteView;
                                if (muted) {
                                    stateImage.selectFirstState();
                                } else {
                                    stateImage.selectSecondState();
                                }
                            }
                        }
                    }
                } else if (StringDecoder.decode(new byte[]{}, 53).equals(action)) {
                    // Both complaint actions report a complaint click and open the complaint
                    // dialog, with type 1 and 0 respectively.
                    ReportUtils.reportComplaintClick(adItem, sourceAppend);
                    showComplaintDialog(1);
                } else if (StringDecoder.decode(new byte[]{}, 33).equals(action)) {
                    ReportUtils.reportComplaintClick(adItem, sourceAppend);
                    showComplaintDialog(0);
                } else if (XorStringDecoder.decode(new byte[]{}, 51).equals(action)) {
                    VOpenLog.w(XorStringDecoder.decode(new byte[]{}, 188),
                            StringDecoder.decode(new byte[]{}, 254));
                    onCloseClick();
                } else if (XorStringDecoder.decode(new byte[]{}, 44).equals(action)) {
                    VOpenLog.w(XorStringDecoder.decode(new byte[]{}, 238),
                            StringDecoder.decode(new byte[]{}, 53));
                    onSkipClick();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMute(boolean mute) {
        this.muted = mute;
        if (mute) {
            muteImage.selectFirstState();
        } else {
            muteImage.selectSecondState();
        }
        VideoView view = videoView;
        if (view != null) {
            view.setMute(this.muted);
        }
    }

    private void startShowChecker() {
        // Polls every 100 ms until the player, or the cached position once the player is released,
        // is past 0. It then reports the exposure for mode 0 or the full show for mode 1, and
        // shuts itself down.
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VideoView view = videoView;
                if ((view == null ? (int) videoPosition : view.getCurrentPosition()) > 0) {
                    if (showMode == 0) {
                        reportExposure();
                    }
                    if (showMode == 1) {
                        reportAdShow();
                    }
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void close() {
        closeAd(false);
    }

    private void enableTouch() {
        touchEnabled = true;
    }

    /**
     * Grants the reward if it has not been granted yet. It returns true only when this call
     * granted it and a listener was there to be told.
     */
    private boolean verifyReward() {
        boolean rewarded = this.rewarded;
        boolean verified = false;
        if (!rewarded) {
            this.rewarded = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            if (listener != null) {
                listener.onRewardVerify();
                verified = true;
            }
            showCloseButton();
        }
        return verified;
    }

    /**
     * Closable when the close label has visibility 1 or the landing view is showing.
     */
    private boolean isClosable() {
        ViewBase base = closeText;
        if (base != null && base.getVisibility() == 1) {
            return true;
        }
        if (landingView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * In alwaysRetain mode, a rewarded close exits and an unrewarded one pauses playback and shows
     * the retain dialog. Otherwise a rewarded close ends the video. An unrewarded close shows the
     * dialog only past the progress threshold or after an error, and ends the video immediately
     * before that.
     */
    private void handleClose() {
        if (alwaysRetain) {
            if (rewarded) {
                close();
            } else {
                VideoView view = videoView;
                if (view != null) {
                    view.pause();
                }
                showRetainDialog();
            }
        } else {
            if (rewarded) {
                stopVideo();
                onVideoEnd(adItem);
                return;
            }
            if (progressThresholdReached || videoError) {
                VideoView view = videoView;
                if (view != null) {
                    view.pause();
                }
                showRetainDialog();
                return;
            }
            stopVideo();
            onVideoEnd(adItem);
        }
    }

    /**
     * Reports the show start at once. With a configured show delay, the exposure is scheduled 100
     * ms sooner than the delay, with a floor of 0: a delay of 300 runs after 200, and a delay of
     * 50 runs immediately. Without a delay, the exposure is reported at once.
     */
    private void reportExposure() {
        AdConfig config = adItem.getAdConfig();
        ReportUtils.reportShowStart(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, interactionType);
        if (config != null && config.getShowDelay() != 0) {
            long delay = config.getShowDelay();
            long runDelay;
            if (delay == 0L || (runDelay = delay - 100L) <= 0L) {
                runDelay = 0L;
            }
            showTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(showTime));
            adItem.setShowTime(showTime);
            adItem.setShowStartTime(showTime);
            RetainDialog<AdItem2> retainDialog = this.retainDialog;
            // The styled retain dialog is given the same show time.
            if (retainDialog instanceof StyledRetainDialog) {
                ((StyledRetainDialog) retainDialog).setShowTime(showTime);
            }
            ExposureScheduler.getInstance().schedule(showTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtils.reportExposure(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, interactionType, -1);
                    int[] bounds = ViewUtils.getViewBounds(RewardVideoView.this);
                    MonitorUtils.reportWithBounds(adItem, MonitorEvent.EXPOSE, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend, null);
                }
            }, runDelay, adItem);
        } else {
            ReportUtils.reportExposure(adItem, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, interactionType, -1);
            int[] bounds = ViewUtils.getViewBounds(this);
            MonitorUtils.reportWithBounds(adItem, MonitorEvent.EXPOSE, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend, null);
        }
    }

    /**
     * Completion grants any missing reward, notifies the media listener, reports completion with
     * the player's position and duration, or the cached ones, and sends the monitor completion
     * event once. It then ends the video.
     */
    public void onVideoCompleted() {
        if (!rewarded) {
            rewarded = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            if (listener != null) {
                listener.onRewardVerify();
            }
            showCloseButton();
        }
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        VideoView view = videoView;
        int position = view == null ? (int) videoPosition : view.getCurrentPosition();
        int duration = view == null ? (int) videoDuration : view.getDuration();
        ReportUtils.reportVideoComplete(adItem, position, duration, 1, sourceAppend, requestId);
        if (!videoCompleted) {
            videoCompleted = true;
            MonitorUtils.reportEvent(adItem, MonitorEvent.VIDEO_COMPLETE, sourceAppend, null);
        }
        stopVideo();
        onVideoEnd(adItem);
    }

    public void hideTip() {
        TipView tipView = this.tipView;
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    public void onCloseClick() {
        handleClose();
    }

    public void onDialogDismiss() {
        // Dismissing a dialog clears the flag before onResume, because onResume does nothing while
        // dialogShowing is true.
        dialogShowing = false;
        onResume();
    }

    public void onRetainClose() {
        close();
    }

    public void onDialogShow() {
        // Showing a dialog sets the flag, then pauses the player and the landing view.
        dialogShowing = true;
        onPause();
    }

    public void onSkipClick() {
        try {
            // Before the end card has been shown by the video ending, skip resumes the video and
            // hides the end card that an intercepted click opened. Otherwise it stops the
            // interaction view and closes the ad as a skip.
            if (!endCardShowing && endCardEnabled) {
                InteractionView interaction = interactionView;
                if (interaction != null) {
                    interaction.resume();
                }
                VideoView view = videoView;
                if (view != null) {
                    view.resume();
                }
                showTopBar();
                landingView.hide();
            } else {
                InteractionView interaction = interactionView;
                if (interaction != null) {
                    interaction.stop();
                }
                closeAd(true);
                ReportUtils.reportSkipClick(adItem, sourceAppend);
            }
        } catch (Exception e) {
            String message = XorStringDecoder.decode(new byte[]{}, 187)
                    + e.getMessage();
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 210), message);
        }
    }

    public void hideTopBar() {
        ViewBase base = topBarView;
        if (base != null) {
            base.setVisibility(2);
        }
    }

    public void stopVideo() {
        // Turns mute toggling back on, hides the tip, releases the player and stops the show
        // checker. The player field is kept, so the player can still be queried.
        muteEnabled = true;
        hideTip();
        VideoView view = videoView;
        if (view != null) {
            view.release();
        }
        try {
            ExecutorService scheduler = this.scheduler;
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {
            // 忽略关闭线程池时的异常
        }
    }

    /**
     * Unlike stopVideo, this sets visibility 2 on the player and drops the reference. Later
     * position reads then fall back to the cached videoPosition and videoDuration.
     */
    public void releaseVideo() {
        VideoView view = videoView;
        if (view != null) {
            view.release();
            view.setVisibility(2);
            videoView = null;
        }
    }

    private void initCountdown() {
        VideoView view = videoView;
        if (view != null) {
            // Example: a 15000 ms video with rewardTime 30 gives min(15, 30) = 15 seconds, so the
            // countdown never runs past the end of the video.
            countdownSeconds = Math.min(view.getDuration() / 1000, rewardTime);
        }
    }

    @Override
    public void onDestroy() {
        // Reads the interaction view's three values, or zeros when there is none, for the sensor
        // report, before releasing playback, scheduled exposures, the landing view and the
        // template container.
        InteractionView interaction = interactionView;
        double valueX;
        double valueY;
        double valueZ;
        if (interaction != null) {
            valueX = interaction.getValueX();
            valueY = interactionView.getValueY();
            valueZ = interactionView.getValueZ();
        } else {
            valueX = 0.0;
            valueY = 0.0;
            valueZ = 0.0;
        }
        ReportUtils.reportSensorData(adItem, sourceAppend, valueX, valueY, valueZ);
        stopVideo();
        ExposureScheduler.getInstance().cancel(showTime);
        landingView.destroyInner();
        ContainerProvider provider = containerProvider;
        if (provider != null) {
            provider.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        showBackTip();
    }

    @Override
    public void onPause() {
        VideoView view = videoView;
        if (view != null) {
            view.pause();
        }
        landingView.pauseInner();
        landingView.setInnerMuted(true);
    }

    @Override
    public void onResume() {
        // Nothing resumes while a dialog is up or after a video error. A pending resume first
        // releases the player and sets the saved start position. The landing view's own video is
        // resumed instead of the player when it has one, with the current mute setting.
        if (!dialogShowing && !videoError) {
            VideoView view = videoView;
            if (pendingResume && view != null) {
                pendingResume = false;
                view.release();
                view.setStartPosition(resumePosition);
            }
            if (!landingView.hasVideo()) {
                if (view != null) {
                    view.resume();
                }
            } else {
                landingView.resumeVideo();
                landingView.setInnerMuted(muted);
            }
        }
    }

    /**
     * The flag is true when called from onVideoEnd and false after a click. Only the click case
     * pauses the player, because the end path has already released it.
     */
    private void showEndCard(boolean showing, int source) {
        try {
            this.endCardShowing = showing;
            if (!showing) {
                VideoView view = videoView;
                if (view != null) {
                    view.pause();
                }
            }
            InteractionView interaction = interactionView;
            if (interaction != null) {
                interaction.pause();
            }
            LandingViewBinder binder = landingView;
            if (binder != null) {
                // Example: with endCardCloseDelay 3, the close view is hidden while the page is
                // loaded and appears after 3000 ms. If the page failed or is not loaded yet, it is
                // shown at once. With a delay of 0, it is shown immediately.
                if (endCardCloseDelay > 0L) {
                    if (endCardLoadFailed || !endCardLoaded) {
                        binder.showCloseView();
                    } else {
                        binder.hideCloseButton();
                    }
                    hideTopBar();
                    landingView.show();
                    landingView.setShowSource(source);
                    // 延迟展示结束页的关闭按钮
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            landingView.showCloseView();
                        }
                    }, endCardCloseDelay * 1000L);
                } else {
                    hideTopBar();
                    landingView.show();
                    landingView.setShowSource(source);
                    landingView.showCloseView();
                }
            }
        } catch (Exception e) {
            String message = XorStringDecoder.decode(new byte[]{}, 221) + e.getMessage();
            LogUtils.error(StringDecoder.decode(new byte[]{}, 98), message);
        }
    }

    private void openLandingPage(boolean closing, int source) {
        String reason = XorStringDecoder.decode(new byte[]{}, 55);
        // The finished flag is true only when the page is opened from a click, not while closing,
        // and after an error or completion. The close reason picks the completed value only when
        // the video completed without an error.
        boolean finished = !closing && (videoError || videoCompleted);
        String closeReason = videoCompleted && !videoError ? XorStringDecoder.decode(new byte[]{}, 252) : reason;
        VideoView view = videoView;
        int position = view == null ? (int) this.videoPosition : view.getCurrentPosition();
        AdOpener.openEndPage(context, adItem, false, false, backUrlInfo, sourceAppend, -1, 1, showStyle, finished, closeReason, position, closing, source);
    }

    /**
     * Notifies onAdClose, reports the close with the current position (0 if the player is gone),
     * cancels the exposure scheduled under showTime, stops playback and finishes the hosting
     * Activity. A skip uses the reason-carrying close report.
     */
    public void closeAd(boolean skipped) {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClose();
        }
        VideoView view = videoView;
        int position;
        if (view == null) {
            position = 0;
        } else {
            position = view.getCurrentPosition();
        }
        if (!skipped) {
            ReportUtils.reportClose(adItem, sourceAppend, requestId, 1, position, 7);
        } else {
            String reason = StringDecoder.decode(new byte[]{}, 170);
            String closeReason = videoCompleted && !videoError ? StringDecoder.decode(new byte[]{}, 185) : reason;
            ReportUtils.reportCloseWithReason(adItem, sourceAppend, requestId, -1, position, 16, closeReason, -1, null);
        }
        ExposureScheduler.getInstance().cancel(showTime);
        stopVideo();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Finds the title text and icon in the title bar and sets the text and icon. It then binds the
     * feedback image, falling back to a built-in drawable when the image has no source, and passes
     * the same text and icon to the landing view.
     */
    private void bindTitleBar(ViewBase root, AdItem2 item, Context context) {
        ViewBase titleBar = root.findViewBaseByName(StringDecoder.decode(new byte[]{},
                83));
        if (titleBar != null) {
            ViewBase title = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{}, 54));
            if (title instanceof NativeText) {
                titleText = (NativeText) title;
            }
            ViewBase icon = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{},
                    92));
            if (icon instanceof NativeImage) {
                iconImage = (NativeImage) icon;
            }
        }
        String name = item.getTitle();
        String text = item.getDescription();
        if (text == null) {
            text = "";
        }
        Bitmap bitmap = CacheManager.getInstance().getBitmap(item.getIconUrl());
        // 没有图标时把截短后的标题拼到描述前面
        if (bitmap == null && !TextUtils.isEmpty(name)) {
            if (StringUtils.hasWideChars(name)) {
                if (name.length() > 4) {
                    name = name.substring(0, 4);
                }
            } else if (name.length() > 8) {
                name = name.substring(0, 8);
            }
            text = name + text;
        }
        setTitleAndIcon(text, bitmap);
        ViewBase feedback;
        if (titleBar != null) {
            feedback = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{}, 122));
        } else {
            feedback = null;
        }
        if (feedback instanceof NativeImage) {
            NativeImage image = (NativeImage) feedback;
            feedbackImage = image;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(ResourceUtils.getDrawable(context,
                        XorStringDecoder.decode(new byte[]{}, 150)), true);
            }
        }
        landingView.setImage(text, bitmap);
    }

    @Override
    public void setAdData(AdItem2 item, BackUrlInfo backUrlInfo, String sourceAppend, int showStyle, int source, boolean mute) {
        adItem = item;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        requestId = item.getRequestId();
        this.showStyle = showStyle;
        endCardEnabled = AdUtils.isEndCardEnabled(item);
        this.muted = mute;
        AdConfig config = item.getAdConfig();
        if (config != null && context != null) {
            // A styled dialog is used only when retain mode is 1 and the retain style is not 1.
            if (item.getAdConfig().getRetainMode() == 1 && item.getAdConfig().getRetainStyle() != 1) {
                this.retainDialog = new StyledRetainDialog(context, item.getAdConfig().getRetainCountdown());
            } else {
                this.retainDialog = new SimpleRetainDialog(context);
            }
            this.muted = item.getAdConfig().isMuted();
        }
        RetainDialog<AdItem2> retainDialog = this.retainDialog;
        if (retainDialog != null) {
            retainDialog.setData(item);
        }
        disableTouch();
        AdConfig adConfig = item.getAdConfig();
        if (adConfig != null) {
            // The config replaces the default reward, threshold, stuck-check and end-card timings
            // before initViews binds the player and starts playback.
            alwaysRetain = AdOpener.getBit(adConfig.getFlags(), 3) == 1;
            buttonShowPercent = adConfig.getButtonShowPercent();
            checkInterval = adConfig.getStuckCheckInterval();
            adConfig.getCloseDelay();
            rewardTime = adConfig.getRewardTime();
            endCardCloseDelay = adConfig.getEndCardDelay();
            showProgress = adConfig.isProgressVisible();
            showMode = adConfig.getShowMode();
            this.muted = adConfig.isMuted();
        }
        // The landing view gets its data before initViews binds it to the template's views.
        landingView.setData(item, sourceAppend, backUrlInfo, showStyle, source);
        initViews(item, null, context);
        landingView.setEndCardEnabled(endCardEnabled);
        landingView.setNativeRender(nativeRender);
        landingView.setInnerMuted(this.muted);
        VideoView view = videoView;
        if (view != null) {
            view.setMute(this.muted);
        }
        landingView.setInnerListener(new WebCallback() {
            private boolean errorReported = false;

            @Override
            public void onLoadError(String message) {
                // With native rendering, a load error only clears endCardReady. Otherwise it marks
                // the end card as failed, so showEndCard shows the close view at once, and reports
                // the error once per listener.
                if (nativeRender) {
                    endCardReady = false;
                } else {
                    endCardLoadFailed = true;
                    if (!errorReported) {
                        ReportUtils.reportError(adItem, XorStringDecoder.decode(new byte[]{}, 11), sourceAppend, "");
                        errorReported = true;
                    }
                }
            }

            @Override
            public void onLoadSuccess() {
                endCardReady = true;
                endCardLoaded = true;
            }

            @Override
            public void onClick(int type, boolean autoDownload, ClickSourceType sourceType) {
                // With native rendering, a click on the end card reports a button click with -999
                // coordinates and trigger type 6, and notifies onAdClick. It does not open the ad
                // here.
                if (nativeRender) {
                    AdClickEvent event = new AdClickEvent().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .withOffsetX(0.0).withOffsetY(0.0).setTriggerType(6).setAreaType(1).setClickSourceType(sourceType);
                    reportButtonClick(event, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = rewardListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {}
        });
        landingView.load();
    }

    /**
     * Used for retain-dialog clicks without a callback. It does nothing once the Activity is
     * finishing, and it uses the last raw touch coordinates in place of the event's own.
     */
    private void handleClick(AdClickEvent event) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean specialTrigger = event.getTriggerType() == 2;
            event.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setScene(1).setShowStyle(showStyle)
                    .setRawX(touchRawX).setRawY(touchRawY).withOffsetY(0.0).withOffsetX(0.0).setSpecialTrigger(specialTrigger);
            adItem.markClicked();
            AdClickUtils.click(context, adItem, event);
            reportButtonClick(event, false, StringDecoder.decode(new byte[]{}, 96), -2);
        }
    }

    private void initViews(AdItem2 item, AdParams params, Context context) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        // Binds the player, mute control, title bar, close controls, app info, rating, info view
        // and interaction view by name. It then registers this view for template events, adds the
        // container and starts the video. Playback starts only when the container has a
        // VafContext.
        View view = containerProvider.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase topBar = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 80));
                topBarView = topBar;
                if (topBar != null) {
                    topBar.setVisibility(1);
                }
                landingView.bindViews(this, virtualView);
                ViewBase video = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 162));
                if (video instanceof VideoView) {
                    VideoView player = (VideoView) video;
                    videoView = player;
                    player.setAutoPlay(true);
                    AdVideoInfo videoInfo = item.getVideo();
                    if (videoInfo != null) {
                        player.setVideoCoverUrl(videoInfo.getCoverUrl());
                        player.setVideoDuration(videoInfo.getDuration());
                    }
                    player.setPositionInfo(item.getPositionInfo());
                    player.setMaterialInfo(item.getMaterial());
                    if (!showProgress) {
                        player.setProgressVisible(false);
                    }
                    player.setRewardMode(true);
                    player.setMute(this.muted);
                }
                // The mute control is shown only for render type 4. Otherwise it is set to
                // visibility 2.
                boolean showMute = MaterialUtils.getRenderType(item) == 4;
                ViewBase mute = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 71));
                if (mute instanceof NativeStateImage) {
                    NativeStateImage image = muteImage = (NativeStateImage) mute;
                    if (showMute) {
                        String firstSrc = image.getFirstTag();
                        String secondSrc = muteImage.getSecondTag();
                        // When either state tag is missing, both images fall back to built-in
                        // resources. The bitmaps are replaced only when both load.
                        if (com.vivo.advv.TextUtils.isEmpty(firstSrc) || com.vivo.advv.TextUtils.isEmpty(secondSrc)) {
                            firstSrc = XorStringDecoder.decode(new byte[]{}, 144);
                            secondSrc = StringDecoder.decode(new byte[]{}, 249);
                        }
                        Bitmap firstBitmap = ResourceUtils.loadBitmap(context, firstSrc);
                        Bitmap secondBitmap = ResourceUtils.loadBitmap(context, secondSrc);
                        if (firstBitmap != null && secondBitmap != null) {
                            muteImage.setBitmaps(new Bitmap[]{firstBitmap, secondBitmap});
                        }
                        if (this.muted) {
                            muteImage.selectFirstState();
                        } else {
                            muteImage.selectSecondState();
                        }
                    } else {
                        mute.setVisibility(2);
                    }
                }
                bindTitleBar(virtualView, item, context);
                bindCloseViews(virtualView);
                bindAppInfo(virtualView, item);
                bindRating(virtualView, item, context);
                landingView.bindContent(context);
                ViewBase info = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 57));
                if (info instanceof AdInfoView) {
                    (adInfoView = (AdInfoView) info).bind(item);
                }
                landingView.prepare();
                ViewBase interaction = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 140));
                if (interaction instanceof InteractionView) {
                    // The interaction type read here is sent with every later click report.
                    interactionType = (interactionView = (InteractionView) interaction).getTriggerType();
                    interactionView.setCallback(this);
                    ViewBase target = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 228));
                    interactionView.bind(adItem, target);
                }
            }
            ContainerProvider provider = containerProvider;
            if (provider != null) {
                VafContext vafContext = provider.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    initVideo(item);
                }
            }
        }
    }

    /**
     * Code 505 opens the ad with the click callback and grants the reward. Any other code opens it
     * without the callback and grants no reward. Both notify onAdClick.
     */
    public void onRetainAreaClick(int x, int y, int action, AdItem2 item, ClickSourceType sourceType) {
        boolean autoDownload = ClickConfigUtils.isDialogAutoDownload(item);
        if (action == 505) {
            handleDialogClick(new AdClickEvent().setAutoDownload(autoDownload).setTriggerType(4).setClickMode(1).setAreaType(1).setX(x).setY(y)
                    .setClickSourceType(sourceType), false, action, clickCallback);
            verifyReward();
        } else {
            handleClick(new AdClickEvent().setAutoDownload(autoDownload).setTriggerType(4).setClickMode(1).setAreaType(1).setX(x).setY(y)
                    .setClickSourceType(sourceType));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Stops the interaction and marks the view as ended. With no end-page URL, it shows the end
     * card, or opens the landing page and closes, or hides the top bar and shows the fallback end
     * page with an error report. With an end-page URL, it opens that page and closes.
     */
    private void onVideoEnd(AdItem2 item) {
        InteractionView interaction = interactionView;
        if (interaction != null) {
            interaction.stop();
        }
        ended = true;
        if (TextUtils.isEmpty(item.getEndPageUrl())) {
            releaseVideo();
            if (endCardEnabled) {
                showEndCard(true, 2);
            } else if (item.hasLandingPage()) {
                openLandingPage(true, 2);
                closeAd(true);
            } else {
                ViewBase base = topBarView;
                if (base != null) {
                    base.setVisibility(2);
                }
                landingView.showEndPage();
                String sourceAppend = this.sourceAppend;
                ReportUtils.reportError(item, XorStringDecoder.decode(new byte[]{}, 3), sourceAppend, "");
            }
        } else {
            releaseVideo();
            AdOpener.openLandingPage(getContext(), item, false, false, backUrlInfo, this.sourceAppend, -1, 1, showStyle, false, "", -1,
                    false);
            close();
        }
    }

    private void bindCloseViews(ViewBase root) {
        // All three controls start with visibility 2. The progress callbacks or updateCountdown
        // show them later. An empty close label gets default text.
        ViewBase close = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 28));
        if (close instanceof NativeText) {
            close.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty((closeText = (NativeText) close).getText())) {
                closeText.setText(StringDecoder.decode(new byte[]{}, 74));
            }
        }
        ViewBase line = root.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 243));
        if (line instanceof NativeLine) {
            line.setVisibility(2);
            dividerLine = (NativeLine) line;
        }
        ViewBase countdown = root.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 197));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            countdownText = (NativeText) countdown;
        }
    }

    /**
     * Without a bitmap, the icon view is set to visibility 2 rather than left empty. An empty text
     * leaves the title unchanged.
     */
    public void setTitleAndIcon(String text, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase image = iconImage;
            if (image != null) {
                image.setBitmap(bitmap);
            }
        } else {
            ViewBase image = iconImage;
            if (image != null) {
                image.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    private void bindRating(ViewBase root, AdItem2 item, Context context) {
        AdRatingInfo appInfo = item.getRatingInfo();
        ViewBase ratingView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 87));
        ViewBase scoreView = root.findViewBaseByName(StringDecoder.decode(new byte[]{},
                127));
        ViewBase ratingDivider = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0));
        ViewBase downloadCountView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 86));
        ViewBase downloadIconView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 253));
        // Template text that is already set is kept. Only empty fields are filled. Without rating
        // info, all five rating and download views are set to visibility 2.
        if (appInfo != null) {
            // 评分限制在4到5之间
            float score = appInfo.getScore();
            if (score < 4.0F) {
                score = 4.0F;
            }
            if (score > 5.0F) {
                score = 5.0F;
            }
            if (ratingView instanceof RatingView) {
                ((RatingView) ratingView).setRating(score);
            }
            if (scoreView instanceof NativeText) {
                NativeText text = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(String.valueOf(score));
                }
            }
            if (downloadCountView instanceof NativeText) {
                NativeText text = (NativeText) downloadCountView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    String count = appInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                        text.setText(count + XorStringDecoder.decode(new byte[]{}, 88));
                    }
                }
            }
            if (downloadIconView instanceof NativeImage) {
                NativeImage image = (NativeImage) downloadIconView;
                if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                    image.setImageDrawable(ResourceUtils.getDrawable(context,
                            StringDecoder.decode(new byte[]{}, 151)), true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (ratingDivider != null) {
                ratingDivider.setVisibility(2);
            }
            if (downloadCountView != null) {
                downloadCountView.setVisibility(2);
            }
            if (downloadIconView != null) {
                downloadIconView.setVisibility(2);
            }
        }
    }

    private void initVideo(AdItem2 item) {
        AdVideoInfo videoInfo = item.getVideo();
        // The player starts only when a video URL and a bound player both exist. videoUrl stays
        // empty otherwise, and is reported later with the play info.
        videoUrl = "";
        if (videoInfo != null) {
            String url = videoUrl = videoInfo.getVideoUrl();
            VideoView player = videoView;
            if (!TextUtils.isEmpty(url) && player != null) {
                player.setVideoCoverUrl(videoInfo.getCoverUrl());
                player.setVideoDuration(videoInfo.getDuration());
                player.setPositionInfo(item.getPositionInfo());
                player.setMaterialInfo(item.getMaterial());
                player.setMute(this.muted);
                player.setVideoCallback(videoCallback);
                player.load();
                player.start();
            }
        }
        // The show mode from the config applies only to ad type 9 with a video. Everything else
        // reports its show through mode 0.
        if (item.getAdType() != 9 || TextUtils.isEmpty(videoUrl)) {
            showMode = 0;
        }
    }

    private void bindAppInfo(ViewBase root, AdItem2 item) {
        ViewBase appNameView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 244));
        ViewBase versionView = root.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 226));
        ViewBase sizeView = root.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 235));
        ViewBase firstLabelView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 255));
        ViewBase secondLabelView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 132));
        ViewBase developerView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 200));
        // When app info should not be shown, all six views are set to visibility 2. Otherwise only
        // empty text fields are filled from the rating info.
        if (!AppInfoUtils.shouldShowAppInfo(item)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (versionView != null) {
                versionView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (firstLabelView != null) {
                firstLabelView.setVisibility(2);
            }
            if (secondLabelView != null) {
                secondLabelView.setVisibility(2);
            }
            if (developerView != null) {
                developerView.setVisibility(2);
            }
        } else {
            AdRatingInfo appInfo = item.getRatingInfo();
            if (appNameView instanceof NativeText) {
                NativeText text = (NativeText) appNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(appInfo.getAppName());
                }
            }
            if (versionView instanceof NativeText) {
                NativeText text = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(XorStringDecoder.decode(new byte[]{}, 155) + appInfo.getVersionName());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText text = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The file size is divided by 1024 with integer division, so 2047 shows as 1.
                    text.setText(appInfo.getFileSize() / 1024L + XorStringDecoder.decode(new byte[]{}, 175));
                }
            }
            if (firstLabelView instanceof NativeText) {
                NativeText text = (NativeText) firstLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 234));
                }
            }
            if (secondLabelView instanceof NativeText) {
                NativeText text = (NativeText) secondLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 217));
                }
            }
            if (developerView instanceof NativeText) {
                NativeText text = (NativeText) developerView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(appInfo.getDeveloper());
                }
            }
        }
    }

    private void showComplaintDialog(int type) {
        if (adItem == null) {
            return;
        }
        // A new dialog is built on each call, and shown only if it is not already showing. Its
        // listener pauses and resumes playback like the other dialogs.
        ComplaintDialog dialog = this.complaintDialog = new ComplaintDialog(getContext(), adItem, sourceAppend);
        ComplaintDialog.DialogListener listener = this.dialogListener;
        if (listener != null) {
            dialog.setDialogListener(listener);
        }
        Dialog current = this.complaintDialog;
        if (current != null && !current.isShowing()) {
            this.complaintDialog.showWithType(type);
        }
    }

    /**
     * Used for retain-dialog clicks with a callback. It keeps the event's own coordinates and
     * reports the dialog action code with the button click.
     */
    private void handleDialogClick(AdClickEvent event, boolean autoClose, int action, AdClickUtils.ClickCallback callback) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean specialTrigger = event.getTriggerType() == 2;
            event.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setScene(1).setShowStyle(showStyle)
                    .setSpecialTrigger(specialTrigger);
            adItem.markClicked();
            AdClickUtils.clickWithCallback(context, adItem, event, callback);
            reportButtonClick(event, autoClose, "", action);
        }
    }

    /**
     * Code 503 opens the ad with the callback and grants the reward. Any other code goes through
     * handleClick with click mode 2 and area type 2. Both notify onAdClick.
     */
    public void onRetainButtonClick(int x, int y, int action, AdItem2 item, ClickSourceType sourceType) {
        boolean autoDownload = ClickConfigUtils.isButtonAutoDownload(item);
        if (action == 503) {
            handleDialogClick(new AdClickEvent().setX(x).setY(y).setTriggerType(4).setClickMode(1).setAreaType(1)
                    .setClickSourceType(sourceType).setAutoDownload(autoDownload), false, action, clickCallback);
            verifyReward();
        } else {
            handleClick(new AdClickEvent().setX(x).setY(y).setTriggerType(4).setClickMode(2).setAreaType(2)
                    .setClickSourceType(sourceType).setAutoDownload(autoDownload));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void showTip(String text) {
        TipView tipView = this.tipView;
        if (tipView != null) {
            tipView.show(text);
        }
    }

    public void updateCountdown(long total, long elapsed) {
        // Negative values are ignored. Otherwise the label is made visible and shows total minus
        // elapsed between a prefix and a suffix.
        if (total >= 0L && elapsed >= 0L) {
            ViewBase base = countdownText;
            if (base != null) {
                if (base.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(StringDecoder.decode(new byte[]{}, 230) + (total - elapsed) + StringDecoder.decode(new byte[]{}, 67));
            }
        }
    }

    @Override
    public void onTemplateClick(ViewBase view, boolean autoDownload, String area, int rawX, int rawY, int x, int y) {
        AdClickEvent event = new AdClickEvent();
        event.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSourceType(ClickSourceType.NORMAL);
        performClick(null, event, area, interactionType, clickCallback);
    }

    @Override
    public void onShakeTrigger(ViewBase view, boolean autoDownload, String area, int type, double strength, int rawX, int rawY, int x, int y) {
        AdClickEvent event = new AdClickEvent();
        event.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSourceType(ClickSourceType.GESTURE);
        performClick(null, event, area, interactionType, clickCallback);
    }

    @Override
    public void onAreaClick(ViewBase view, ClickArea clickArea, boolean autoDownload) {
        String area = VafViewUtils.getActionParamValue(view);
        AdClickEvent event = new AdClickEvent();
        event.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickSourceType(ClickSourceType.GESTURE);
        performClick(clickArea, event, area, interactionType, clickCallback);
    }

    private void performClick(ClickArea clickArea, AdClickEvent event, String area, String type, AdClickUtils.ClickCallback callback) {
        // The listener is notified before the Activity check, so onAdClick fires even when the
        // click is dropped because the Activity is finishing.
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            event.setTriggerType(-1).setClickMode(-1).setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo)
                    .setScene(1).setShowStyle(showStyle).setSpecialTrigger(false);
            adItem.markClicked();
            // The result is kept in clickResult and copied into this report and into later
            // reports.
            clickResult = AdClickUtils.clickWithCallback(context, adItem, event, callback);
            reportClick(clickArea, event, area, StringDecoder.decode(new byte[]{}, 35), -1, type);
        }
    }

    public void reportClick(ClickArea clickArea, AdClickEvent event, String area, String scene, int action, String type) {
        // Tells the exposure scheduler about the click under the same showTime key used when
        // scheduling, then sends a monitor click and the click report.
        ExposureScheduler.getInstance().notifyClick(showTime);
        MonitorUtils.reportClick(adItem, MonitorEvent.CLICK, event.getRawX(), event.getRawY(), event.getX(), event.getY(), -999, -999, -999, -999, clickArea,
                sourceAppend, event.getClickSourceType(), null);
        event.setSourceAppend(sourceAppend).setClickResult(clickResult).setRequestId(requestId).setScene(1);
        ReportUtils.reportClick(adItem, event, area, String.valueOf(SdkVersion.CODE), scene, action, type);
    }

    public void reportButtonClick(AdClickEvent event, boolean autoClose, String scene, int action) {
        ExposureScheduler.getInstance().notifyClick(showTime);
        // The ClickArea is built from the ad's click-area config and positioned at the event's
        // coordinates for the monitor report.
        ClickArea clickArea = new ClickArea(adItem.getClickAreaConfig());
        clickArea.setX(event.getX());
        clickArea.setY(event.getY());
        MonitorUtils.reportClick(adItem, MonitorEvent.CLICK, event.getRawX(), event.getRawY(), event.getX(), event.getY(), -999, -999, -999, -999, clickArea,
                sourceAppend, event.getClickSourceType(), null);
        AdItem2 item = adItem;
        Map<String, String> map = new HashMap<>();
        if ((action == 3 || action == 4 || action == 505 || action == 503) && item != null && item.getAdConfig() != null
                && item.getAdConfig().getRetainMode() == 1) {
            List<RetainItem> list = item.getAdConfig().getRetainItems();
            if (list != null && list.size() > 0) {
                RetainItem first = list.get(0);
                if (first != null) {
                    int countdown = first.getCountdown();
                    if (action != 505 && action != 503) {
                        if (countdown > 0) {
                            String value = String.valueOf(countdown);
                            map.put(StringDecoder.decode(new byte[]{}, 99), value);
                        }
                    } else if (countdown >= 10) {
                        String value = String.valueOf(10);
                        map.put(StringDecoder.decode(new byte[]{}, 182),
                                value);
                    }
                }
            }
        }
        if (action == 505) {
            String value = String.valueOf(0);
            map.put(XorStringDecoder.decode(new byte[]{}, 167), value);
        } else if (action == 503) {
            String value = String.valueOf(1);
            map.put(StringDecoder.decode(new byte[]{}, 17), value);
        }
        event.setClickResult(clickResult).setSourceAppend(sourceAppend).setRequestId(requestId).setScene(1);
        ReportUtils.reportButtonClick(adItem, -1, event, String.valueOf(SdkVersion.CODE), autoClose, scene, -999);
    }

    private void disableTouch() {
        touchEnabled = false;
    }

    @Override
    public void onStop() {}

    @Override
    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        rewardListener = listener;
    }
}
