/*
 * Shows two loaded native ads together in one FrameLayout, built from an ad-parameter string that
 * must parse into at least two report sessions. The constructor resolves both ads, wraps each in
 * an AdPopupView, inflates the dual layout and keeps the close button invisible until a configured
 * delay passes. onShow sets the popup bitmaps, attaches the views through applyScreenSize,
 * registers with the ad context, starts pulsing animations on both action buttons and gives each
 * popup a listener. release closes each popup, or finishes its session directly when the popup was
 * cleared, then cancels the animations, schedules a report and removes all child views.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ad.render.view.AdViewActions;
import com.ad.render.view.CloseListener;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;

import java.util.List;

import app.util.Logger;
import app.util.ThreadUtils2;

import attrIds09.LayoutRes;
import attrIds09.IdRes;

import app.toast.CheckUtil;

public class SplashAdView2 extends FrameLayout implements AdViewActions {
    /**
     * Number of popups still open. onShow resets it to 2, and it is read and counted down through
     * the static getPendingCount and decrementPendingCount.
     */
    public int pendingCount;
    public Context context;
    public View rootView;
    public LinearLayout firstContainer;
    public AdPopupView firstView;
    public LinearLayout secondContainer;
    public AdPopupView secondView;
    /**
     * Parsed report sessions: index 0 belongs to the first ad and index 1 to the second.
     */
    public List<ReportSession> adDataList;
    public ImageView closeButton;
    /**
     * Stays null until onShow sets it to this view.
     */
    public SplashAdView2 adView;

    public NativeAdWrapper firstAd;
    public NativeAdWrapper secondAd;
    /**
     * Saved retry counts of the two sessions, read once in the constructor.
     */
    public int firstDelay;
    public int secondDelay;
    /**
     * Pulse animations for the two action buttons; they are null until onShow runs.
     */
    public AnimatorSet set1;
    public AnimatorSet set2;

    public SplashAdView2(@NonNull Context context, String adParams) {
        super(context);
        this.context = context;
        // A list shorter than two throws on get(1), and a loaded ad that is not a NativeAdWrapper
        // throws ClassCastException.
        adDataList = AdManager.getAdManager().parseAdParams(adParams);
        firstAd= (NativeAdWrapper) AdManager.getAdManager().getLoadedAd(adDataList.get(0));
        firstDelay=adDataList.get(0).getSavedRetryCount();
        secondDelay=adDataList.get(1).getSavedRetryCount();
        secondAd= (NativeAdWrapper) AdManager.getAdManager().getLoadedAd(adDataList.get(1));
        // Each ad gets a decoded key/value pair in its parameters before its popup view is built.
        firstAd.getAdParam().putParam(StringDecoder.decodeString(new byte[]{},215),StringDecoder.decodeString(new byte[]{},151));
        secondAd.getAdParam().putParam(StringDecoder.decodeString(new byte[]{},19),StringDecoder.decodeString(new byte[]{},107));
        firstView = new AdPopupView(context,firstAd);
        secondView = new AdPopupView(context,secondAd);
        // Inflated without a parent; applyScreenSize attaches it later.
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.dualAdLayout, null);
        firstContainer = rootView.findViewById(IdRes.firstContainer);
        secondContainer = rootView.findViewById(IdRes.secondContainer);
        firstView.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 10)));
        secondView.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 104)));
        setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 106)));
        closeButton = rootView.findViewById(IdRes.closeButton);
        // Both listeners hold this view, so they can reach its fields through the static
        // accessors.
        closeButton.setOnClickListener(new CloseClickListener3(this));
        firstContainer.setOnClickListener(new TabClickListener(this));
        closeButton.setVisibility(View.INVISIBLE);
        // Example: a delay of 1000 ms keeps the button hidden and posts ShowViewRunnable to run
        // one second later, while a delay of 0 shows the button at once. new Handler() binds to
        // the constructing thread's looper, so the constructor must run on a looper thread.
        int delay = getDisplayDelay(adDataList.get(0));
        if (delay > 0) {
            new Handler().postDelayed(new ShowViewRunnable(this), delay);
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void release() {
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 95), XorStringDecoder.decode(new byte[]{}, 119) + (firstView != null) + (secondView != null));
        // A cleared popup slot gets its session marked finished and ended here, since there is no
        // view to close.
        if (this.firstView != null) {
            this.firstView.close();
        } else {
            adDataList.get(0).markFinished();
            adDataList.get(0).finishSession();
        }
        if (this.secondView != null) {
            this.secondView.close();
        } else {
            adDataList.get(1).markFinished();
            adDataList.get(1).finishSession();
        }
        // Both sets are null if onShow never ran.
        if (set1 != null) set1.cancel();
        if (set2 != null) set2.cancel();
        // ReportRunnable runs 500 ms later on the main thread, after the child views below have
        // already been removed.
        ThreadUtils2.runOnMainThreadDelayed(new ReportRunnable(this), 500L);
        removeAllViews();
        CheckUtil.onViewReleased(this);
    }

    // Falls back to 1000 ms when no delay is configured
    public int getDisplayDelay(ReportSession adData) {
        // Only negative values take the fallback, and 0 is kept. Example: -1 becomes 1000, 0 stays
        // 0, and 2500 stays 2500.
        int displayDelay = adData.getIntParam(XorStringDecoder.decode(new byte[]{}, 253));
        if (displayDelay < 0) {
            displayDelay = 1000;
        }
        return displayDelay;
    }

    /**
     * Attaches the popups and the inflated root, so it must run only once per instance, because
     * re-adding views that already have a parent throws.
     */
    public final void applyScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Log.d(StringDecoder.decodeString(new byte[]{}, 77), XorStringDecoder.decode(new byte[]{}, 59) +
                width + StringDecoder.decodeString(new byte[]{}, 219) + height);
        // Both height bands give scale 3.0, while screens taller than 1900 px keep the default.
        // Example: 1280 px and 1600 px both get 3.0, and 2400 px is left unscaled.
        if (height > 1356 && height <= 1900) {
            firstView.getImageContainer().setScale(3.0f);
            secondView.getImageContainer().setScale(3.0f);
        } else if (height <= 1356) {
            firstView.getImageContainer().setScale(3.0f);
            secondView.getImageContainer().setScale(3.0f);
        }
        // firstView is appended and secondView inserted at index 1, which places it right after
        // firstView when the container starts empty.
        secondContainer.addView(firstView);

        secondContainer.addView(secondView, 1);
        // Setting a listener makes this frame clickable; the listener itself does nothing.
        setOnClickListener(new AdViewClickListener(this));
        addView(rootView);
        firstView.getViewTreeObserver().addOnPreDrawListener(new ResizeOnPreDrawListener(this));
        secondView.getViewTreeObserver().addOnPreDrawListener(new WidthScaleOnPreDraw(this));
    }

    /**
     * Both types must match one of the names accepted by isValidType.
     */
    public boolean areBothValid(String firstType, String secondType) {
        return isValidType(firstType) && isValidType(secondType);
    }

    /**
     * Case-insensitive match against three decoded type names; a null type throws
     * NullPointerException.
     */
    public boolean isValidType(String type) {
        return type.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 187)) ||
                type.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 75)) ||
                type.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 168));
    }

    /**
     * Ad-click callback that logs and sets the close button's scale to 2 in both directions.
     * Because the scale is set, not multiplied, repeated clicks leave it at 2x.
     */
    @Override
    public void onClick() {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 175), XorStringDecoder.decode(new byte[]{}, 175));
        closeButton.setScaleX(2f);
        closeButton.setScaleY(2f);
    }

    @Override
    public void onShow(AdContext context) {
        // Stored so the same instance can be handed to the ad context below.
        adView = this;
        // Each popup takes its view finder's bitmap as background before the views are attached.
        firstView.setBackgroundBitmap(firstView.getViewFinder().getBitmap());
        secondView.setBackgroundBitmap(secondView.getViewFinder().getBitmap());
        adDataList.get(0).onBackgrounded();
        adDataList.get(1).onBackgrounded();
        // Attaches the views here, so onShow must not run twice.
        applyScreenSize();
        context.addADView(adView, StringDecoder.decodeString(new byte[]{}, 75));
        set1 = new AnimatorSet();
        // Each action button pulses from 0.8 to 0.6 and back to 0.8 on two decoded properties. One
        // cycle takes 1000 ms, and the cycles repeat until release cancels the set.
        ValueAnimator animator1x = ObjectAnimator.ofFloat(this.firstView.getActionButton(), StringDecoder.decodeString(new byte[]{}, 66), 0.8f, 0.6f, 0.8f);
        ValueAnimator animator1y = ObjectAnimator.ofFloat(this.firstView.getActionButton(), StringDecoder.decodeString(new byte[]{}, 107), 0.8f, 0.6f, 0.8f);
        animator1x.setRepeatCount(ValueAnimator.INFINITE);
        animator1y.setRepeatCount(ValueAnimator.INFINITE);
        set1.setDuration(1000);
        set1.play(animator1x).with(animator1y);
        set1.start();
        set2 = new AnimatorSet();
        ValueAnimator animator2x = ObjectAnimator.ofFloat(secondView.getActionButton(), StringDecoder.decodeString(new byte[]{}, 231), 0.8f, 0.6f, 0.8f);
        ValueAnimator animator2y = ObjectAnimator.ofFloat(secondView.getActionButton(), XorStringDecoder.decode(new byte[]{}, 204), 0.8f, 0.6f, 0.8f);
        animator2x.setRepeatCount(ValueAnimator.INFINITE);
        animator2y.setRepeatCount(ValueAnimator.INFINITE);
        set2.setDuration(1000);
        set2.play(animator2x).with(animator2y);
        set2.start();
        // Reset to one per popup before the popups receive their listeners, which hold this view.
        pendingCount = 2;
        firstView.setListener(new ResultCallback(this));
        secondView.setListener(new AdCloseHandler(this));
    }

    /**
     * The static accessors below read or write this view's fields directly for callers that hold
     * the view.
     */
    public static ImageView getCloseButton(SplashAdView2 splashView) {
        return splashView.closeButton;
    }

    /**
     * Post-decrement returns the value before subtracting. With pendingCount 2 it returns 2 and
     * leaves 1.
     */
    public static int decrementPendingCount(SplashAdView2 splashView) {
        return splashView.pendingCount--;
    }

    public static int getPendingCount(SplashAdView2 splashView) {
        return splashView.pendingCount;
    }

    public static LinearLayout getFirstContainer(SplashAdView2 splashView) {
        return splashView.firstContainer;
    }

    public static int getSecondDelay(SplashAdView2 splashView) {
        return splashView.secondDelay;
    }

    /**
     * Returns the value just stored. Storing null makes release finish the first session itself
     * instead of closing a view.
     */
    public static AdPopupView setFirstView(SplashAdView2 splashView, AdPopupView adPopupView) {
        splashView.firstView =adPopupView;
        return splashView.firstView;
    }

    public static AdPopupView getSecondView(SplashAdView2 splashView) {
        return splashView.secondView;
    }

    public static AdPopupView getFirstView(SplashAdView2 splashView) {
        return splashView.firstView;
    }

    /**
     * Returns the value just stored. Storing null makes release finish the second session itself.
     */
    public static AdPopupView setSecondView(SplashAdView2 splashView, AdPopupView adPopupView) {
        splashView.secondView = adPopupView;
        return splashView.secondView;
    }

    public static int getFirstDelay(SplashAdView2 splashView) {
        return splashView.firstDelay;
    }

    /**
     * Returns the same list the field holds, typed as a raw List.
     */
    public static List getAdDataList(SplashAdView2 splashView) {
        return splashView.adDataList;
    }

    @Override
    public void setCloseListener(CloseListener listener) {
    }

    public List<ReportSession> getAdDataList() {
        return adDataList;
    }

    public int getFirstDelay() {
        return firstDelay;
    }

    public int getSecondDelay() {
        return secondDelay;
    }

    public AdPopupView getFirstView() {
        return firstView;
    }

    public AdPopupView getSecondView() {
        return secondView;
    }
}
