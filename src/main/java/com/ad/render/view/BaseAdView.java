package com.ad.render.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisteredView;
import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws one loaded native ad: it lays the ad out when made, shows in the slot's context once its image is
 * ready, hears of its clicks from the ad's session and, when closed, ends the session and tells its close listener.
 */
public abstract class BaseAdView extends FrameLayout implements AdViewActions {
    public NativeAdWrapper adItem;
    public ReportSession adParam;
    public List<View> childViews = new ArrayList<>();
    public RegisteredView.Builder imageInfo;
    public boolean bigBitmapReady;
    public Animator animator;
    public Bitmap loadedBitmap;
    public boolean layoutReady;
    public CloseListener closeListener;
    public AdContext showContext;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdWrapper adItem) {
        super(context, attrs, defStyleAttr);
        this.adItem = adItem;
        this.adParam = adItem.getAdParam();
        initLayout();
    }

    public abstract boolean isAdReady();

    public abstract String getAdType();

    public abstract void initLayout();

    public abstract void addAdView(View view);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void doShow(AdContext context);

    public abstract void showWithUrl(AdContext context, String url);

    public abstract void setAdInfo(RegisteredView registeredView);

    public abstract void renderAd(AdContext context);

    @Override
    public void onShow(AdContext context) {
        showContext = context;
        doShow(context);
    }

    /** The ad's session has counted a click on this view ({@code ReportSession.onSessionOpened}); a style may react. */
    @Override
    public void onClick() {
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }

    /** Closing marks the ad's session finished, takes the view down and tells the close listener once. */
    @Override
    public void close() {
        if (adParam != null) {
            adParam.markFinished();
        }
        release();
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }
}
