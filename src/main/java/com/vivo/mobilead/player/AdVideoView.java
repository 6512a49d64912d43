/*
 * Presents a still ad image as if it were a video and fakes playback progress. setAdInfo loads the
 * first material image and, on success, reports prepared and started. A single-threaded scheduler
 * then ticks every second and posts progress to the main thread, where currentPosition grows by
 * 1000 ms until it equals durationMs; completion is then reported and the view released.
 * pauseVideo, resumeVideo and onVideoStarted change playerState on the main thread and stop or
 * restart the timer, and window focus changes drive pause and resume. initViews creates
 * adWidgetView and reportParams, which the image callback and the completion path dereference.
 */
package com.vivo.mobilead.player;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.view.AdWidgetView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import app.toast.DensityUtil2;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.imageload.core.callback.BitmapCallback;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shows the ad image in place of a video and simulates playback progress with a one-second timer.
 * Player states: 1 initial, 4 playing, 5 paused, 6 resumed, 10 completed, 11 finished.
 */
public class AdVideoView extends BaseVideoView {

    private AdWidgetView adWidgetView;
    private static final String logTag = PlayerVideoView.class.getSimpleName();

    private ReportParams reportParams;
    private boolean resumeOnFocus;

    private int playerState;
    private AdItem2 adInfo;

    /**
     * Fallback length in seconds, set to 15 by the constructor; getDuration overwrites it from the
     * ad config whenever one is present.
     */
    private int defaultDurationSeconds;
    /**
     * Completion target in milliseconds; the timer compares it for exact equality with
     * currentPosition, which moves in 1000 ms steps from 0.
     */
    private int durationMs;
    private int maxDurationMs;
    /**
     * Cleared to 0 by releaseVideo and handed out as an int by getLastCurrentPosition.
     */
    private long lastPosition;
    private int currentPosition;
    private Handler mainHandler;
    private ScheduledExecutorService progressExecutor;
    /**
     * Y coordinate of the last ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
     */
    private float lastTouchY;
    private VideoCallback mediaCallback;

    public AdVideoView(Context context){
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.ANDROID;
        playerState = 1;
        mainHandler = new Handler(Looper.getMainLooper());
        // Starting true makes the first focus gain call resumeVideo, which acts only in state 5
        // and so does nothing before playback.
        resumeOnFocus = true;
        defaultDurationSeconds = 15;
    }

    private void resetView(){
        try {
            // The state changes at once on the calling thread, which may be the timer thread,
            // while the view updates are posted to the main looper.
            playerState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        }catch (Exception e){
            LogUtils.error(logTag, e.getMessage()+"");
        }
    }

    @Override
    public int getDuration(){
        // With a config the result is in milliseconds, for example 30 seconds gives 30000, and the
        // seconds are cached in defaultDurationSeconds. Without a config the stored field is
        // returned unchanged, 15 by default.
        if (adInfo != null && adInfo.getAdConfig() != null){
            defaultDurationSeconds = adInfo.getAdConfig().getDurationSeconds();
            return defaultDurationSeconds * 1000;
        }
        return defaultDurationSeconds;
    }

    public void onPlaybackCompleted(){
        // Reached on the main thread from the timer's posted task. It notifies the callback,
        // reports playStatus 1 with the collected report fields, then releases, which stops the
        // timer and moves the state to 11.
        playerState = 10;
        if (mediaCallback != null){
            mediaCallback.onVideoCompletion();
        }
        reportParams.playStatus = 1;
        ErrorReporter.report(reportParams.adItem, reportParams.adSource, reportParams.mediaId, reportParams.requestId,
                reportParams.playStatus, reportParams.playDuration, reportParams.totalDuration, reportParams.reportScene, null,
                reportParams.extras);
        releaseVideo();
    }

    public void startProgressTimer() {
        // A non-null executor means a timer is already running, so repeated calls, such as those
        // from onSuccess and from onVideoStarted, leave only one executor.
        if (progressExecutor != null){
            return;
        }

        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if(progressExecutor == null || progressExecutor.isShutdown()){
                            releaseVideo();
                        }

                        // Completion fires only on exact equality. With durationMs 15000 the
                        // sixteenth tick sees 15000, and with durationMs 0, when no config was
                        // set, the first tick completes at once.
                        if (currentPosition == durationMs) {
                            mainHandler.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    onPlaybackCompleted();
                                    mainHandler.removeCallbacks(this);
                                }
                            });
                            return;
                        }
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Progress is reported before the increment, so the first callback
                                // receives 0. The position advances only while a media callback is
                                // set.
                                if (mediaCallback != null) {
                                    mediaCallback.onVideoProgress(currentPosition, getDuration());
                                    currentPosition += 1000;
                                }
                            }
                        });
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);

    }

    public void stopProgressTimer() {
        try{
            if (null != progressExecutor){
                // shutdownNow interrupts the tick and cancels future runs. Nulling the field lets
                // the next startProgressTimer create a fresh executor.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
        }catch (Exception e){
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus){
            if (resumeOnFocus){
                resumeVideo();
            }
        }else{
            // On focus loss this records whether the state was 4 or 6, so a later focus gain
            // resumes only playback that was running.
            resumeOnFocus = isPausedState();
            pauseVideo();
        }
    }

    @Override
    public void pauseVideo() {
        // Posting keeps state and view changes on the main thread whatever thread the caller is
        // on.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try{
                    // Only states 4 and 6 can pause; any other state makes this a no-op, so
                    // repeated calls have no further effect.
                    if (playerState == 4 || playerState == 6){
                        if (mediaCallback != null){
                            mediaCallback.onVideoPause();
                        }
                        overlayView.setVisibility(View.GONE);
                        playerState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                }catch (Exception e){
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 1), e.getMessage()+"");
                }
            }
        });
    }

    @Override
    public void releaseVideo() {
        lastPosition = 0;
        // The timer is stopped before resetView marks state 11 and hides the overlay.
        stopProgressTimer();
        resetView();
    }

    @Override
    public void setNeedLooper(boolean needLooper) {
    }

    @Override
    public void resumeVideo() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try{
                    // Only state 5 resumes, so a resume without a prior pause, or a second resume,
                    // does nothing.
                    if (playerState == 5){
                        if (mediaCallback != null){
                            mediaCallback.onVideoResume();
                        }
                        overlayView.setVisibility(View.GONE);
                        playerState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                }catch (Exception e){
                    LogUtils.error(StringDecoder.decodeString(new byte[]{}, 96), e.getMessage()+"");
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int)lastPosition;
    }

    public boolean isPausedState(){
        return playerState == 4 || playerState == 6;
    }

    public void onVideoStarted(){
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try{
                    if (mediaCallback != null){
                        mediaCallback.onVideoStart();
                    }
                    // Unlike pause and resume, this sets state 4 from any earlier state and
                    // restarts the timer if it was stopped.
                    playerState = 4;
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                }catch (Exception e){
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 141), e.getMessage()+"");
                }
            }
        });
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept){
        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent){

                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        lastTouchY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float currentTouchY = motionEvent.getY();
                        // When intercept is false, a vertical move of more than 5 dp between down
                        // and up is consumed as a drag, so no click fires. Smaller moves return
                        // false and reach the view's normal handling.
                        if (!intercept && Math.abs(currentTouchY - lastTouchY) > DensityUtil2.dip2px(getContext(), 5.0f)){
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setMediaCallback(VideoCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void initViews() {
        adWidgetView = new AdWidgetView(getContext());
        adWidgetView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // A click on the ad widget is re-raised as a click on this view, so click listeners set on
        // the player receive it.
        adWidgetView.setOnADWidgetClickListener(new AdClickListener() {
            @Override
            public void onAdClick(View view, AdClickEvent event) {
                performClick();
            }
        });
        addView(adWidgetView);
        setBackgroundColor(Color.BLACK);
        reportParams = new ReportParams();
        onViewsInitialized();
    }

    @Override
    public void setAdInfo(AdItem2 ad){
        // ad must be non-null, because its material and config are read below without a check.
        adInfo = ad;
        String imgUrl = "";
        AdMaterial adMaterial = adInfo.getMaterial();
        // Only the first image URL is used. A null or empty list leaves imgUrl empty and skips
        // loading, so no prepared, start or error callback fires.
        if (adMaterial != null && adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0){
            imgUrl = adMaterial.getImageUrls().get(0);
        }

        if (!TextUtils.isEmpty(imgUrl)){
            ImageLoader.getInstance().load(imgUrl, new BitmapCallback() {
                @Override
                public void onSuccess(String imgId, Bitmap bitmap) {
                    adWidgetView.setImageBitmap(bitmap);
                    if (mediaCallback != null){
                        mediaCallback.onVideoPrepared();
                    }
                    // onVideoStarted also reaches startProgressTimer through a posted runnable,
                    // and that method's null check keeps a single executor.
                    onVideoStarted();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    String errorMsg = XorStringDecoder.decode(new byte[]{}, 85) + error.getErrorMsg();
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 15), errorMsg);
                    if (mediaCallback != null){
                        // An image failure is reported as video error 40214 with extra 0 and the
                        // loader's message.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });

        }

        AdConfig config = ad.getAdConfig();
        if (config != null){
            // The config's seconds are multiplied by 1000, so 15 becomes 15000. Without a config
            // durationMs keeps its previous value, which is 0 on a fresh view.
            durationMs = config.getDurationSeconds() * 1000;
            maxDurationMs = config.getMaxDuration();
            // maxDurationMs is raised so that it never ends up below durationMs.
            if (maxDurationMs < durationMs){
                maxDurationMs = durationMs;
            }
        }
    }
}
