/*
 * Renders a full-screen splash ad inside a NativeAdView and binds the host app's own name, version
 * and icon into it. initLayout inflates one of two layouts based on the orientation mode,
 * registers the title, description, container and button views, and creates a four-second skip
 * timer. showWithUrl starts that timer and close cancels it. The ad image reaches the ratio
 * container either through addAdView, which also loads a background from the first image URL, or
 * through setBitmap. Later-added children draw on top, so the order of addView calls sets the
 * stacking.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;
import com.ad.slot.AdEventType;
import com.loading.LoadingView;

import app.util.Logger;

import res.DrawableRes;
import res.LayoutRes;
import res.IdRes;

import app.config6.PromoManager;

public class SplashAdView
        extends NativeAdView {

    /**
     * Ratio-keeping host for the ad image, background and brand buttons; it is set in initLayout
     * and is null until then.
     */
    public RatioFrameLayout container;
    public ViewGroup rootView;
    /**
     * Dismiss control from the inflated layout; bindClickListeners needs it to be set already, and
     * getConfirmView exposes it.
     */
    public TextView confirmView;
    public CountDownTimer countDownTimer;
    /**
     * Only the null-bitmap branch of setBitmap assigns this field, setting it to false.
     */
    public boolean imageLoaded;
    /**
     * Row built in initLayout for the brand views, pinned to the bottom-right of the container.
     */
    public LinearLayout buttonLayout;

    public SplashAdView(Context context, NativeAdWrapper registeredView) {
        super(context, registeredView);
    }

    @Override
    public boolean isAdReady() {
        // Besides the check, this fills the parent and centres the view; every call returns true.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public String getAdType() {
        return XorStringDecoder.decode(new byte[]{}, 112);
    }

    @Override
    public void close() {
        // The timer exists only after initLayout, so close may run before it is built.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * Reads the host package's label resource, versionName and launcher icon. If the package
     * lookup fails, the trace is printed and the three views keep their inflated content.
     */
    public final void bindAppInfo() {
        TextView appName = rootView.findViewById(IdRes.app_name);
        TextView appVersion = rootView.findViewById(IdRes.app_version);
        ImageView appIcon = rootView.findViewById(IdRes.app_icon);
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);

            int resId = packageInfo.applicationInfo.labelRes;
            String name = getContext().getResources().getString(resId);
            appName.setText(name);
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addAdView(View ad) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // 0.75 × 1.77777777 ≈ 1.3333, so a 1080-pixel-wide container is laid out about 810 pixels
        // tall under the ratio rule.
        container.setRatio(0.75f * 1.77777777f);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 218),
                XorStringDecoder.decode(new byte[]{}, 49) + 0.75f * 1.77777777f);
        // The background goes in first so the ad view added next draws above it.
        setupBackground(container, null);
        container.addView(ad, lp);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added after the ad so the brand row stays on top in the bottom-right corner.
        container.addView(buttonLayout, buttonParams);
        addBrandViews(buttonLayout);
    }

    public final void setupBackground(RatioFrameLayout container, Bitmap bitmap) {
        // With a bitmap, the image is shown at once and the bg1 drawable is stretched over it as
        // an overlay.
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap)
                    , new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView bg = new ImageView(getContext());
            bg.setScaleType(ImageView.ScaleType.FIT_XY);
            bg.setImageResource(DrawableRes.bg1);
            container.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String backgroundUrl = getFirstImageUrl();
            // Without a URL, no background or overlay is added at all.
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ImageView background = createImageView(getContext(), null);
                container.addView(background
                        , new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bg = new ImageView(getContext());
                bg.setScaleType(ImageView.ScaleType.FIT_XY);
                bg.setImageResource(DrawableRes.bg1);
                container.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The placeholder view is already in place under the overlay, so the asynchronous
                // load only has to fill it through the callback.
                loadBitmap(backgroundUrl, new ImageViewCallback(this, background));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 213),
                StringDecoder.decode(new byte[]{}, 53));
    }

    @Override
    public void initLayout() {
        int orientationMode = PromoManager.getInstance().getOrientationMode();
        // Mode 0 picks the first splash layout and ratio mode 0, and any other value picks the
        // alternate layout and ratio mode 1. Both branches below must stay paired.
        if (orientationMode == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.app_splash_layout, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.app_splash_layout3, null);
        }
        TextView title = rootView.findViewById(IdRes.title);
        confirmView = rootView.findViewById(IdRes.confirm);
        container = rootView.findViewById(IdRes.container);
        TextView desc = rootView.findViewById(IdRes.desc);
        LoadingView loadingView = rootView.findViewById(IdRes.loading_view);
        // The loading view's label takes the button-text id so the RegisteredView builder can find
        // it under setButtonTextId.
        loadingView.getLabel().setId(IdRes.button_text);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(IdRes.button_layout);
        // The builder records view ids, not views, so every id named here must exist in both
        // inflated layouts.
        imageInfo = new RegisteredView.Builder(rootView)
                .setButtonTextId(IdRes.button_text)
                .setTitleId(IdRes.title)
                .setDescId(IdRes.desc)
                .setContainerId(IdRes.container)
                .setButtonLayoutId(IdRes.button_layout);
        if (orientationMode == 0) {
            container.setRatioMode(0);
        } else {
            container.setRatioMode(1);
        }
        // 4000 ms with 100 ms ticks gives about 40 ticks. It is only created here and started
        // later by showWithUrl.
        countDownTimer = new SkipCountDownTimer(this, 4 * 1000L, 100L);
        View cpb = rootView.findViewById(IdRes.cpb);
        cpb.setBackgroundColor(Color.WHITE);
        cpb.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cpb.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        cpb.setLayoutParams(layoutParams);

        // The cpb view is registered before the adItem check, so it is in childViews even when
        // there is no ad item.
        childViews.add(cpb);

        // With no ad item, the method returns before addView at the end, so rootView is never
        // attached to this view.
        if (adItem == null) {
            return;
        }
        loadingView.setCenterCircleColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 170)));
        loadingView.setOuterCircleColors(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 47)));
        // The description defaults to empty, while the title and button text fall back to decoded
        // defaults.
        String downloadDesc = !TextUtils.isEmpty(adItem.getDesc()) ? adItem.getDesc() : "";
        String titlee = !TextUtils.isEmpty(adItem.getTitle()) ? adItem.getTitle() : StringDecoder.decode(new byte[]{}, 63);
        String downloadButtonText = !TextUtils.isEmpty(adItem.getButtonText()) ? adItem.getButtonText() : StringDecoder.decode(new byte[]{}, 77);
        if (title != null && !TextUtils.isEmpty(titlee)) {
            title.setText(titlee);
        }

        // The description view is shown when either text is present and prefers the description
        // over the title.
        if (!TextUtils.isEmpty(downloadDesc) || !TextUtils.isEmpty(titlee)) {
            downloadDesc = !TextUtils.isEmpty(downloadDesc) ? downloadDesc : titlee;
            desc.setVisibility(VISIBLE);
            desc.setText(downloadDesc);
        }

        childViews.add(container);
        childViews.add(loadingView);
        loadingView.getLabel().setText(downloadButtonText);

        // These must run after confirmView and the label are assigned above, since both are
        // dereferenced there.
        bindAppInfo();
        bindClickListeners(loadingView);
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 135), XorStringDecoder.decode(new byte[]{}, 4));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView is attached last, after all binding, and fills this view.
        addView(rootView, lp);
    }

    @Override
    public void showWithUrl(AdContext baseSlot, String url) {
        // The countdown starts only once the ad is shown, not when the layout is built.
        super.showWithUrl(baseSlot, url);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void bindClickListeners(LoadingView loadingView) {
        // A tap anywhere on the view goes to the ad holder listener, the confirm view dismisses,
        // and the label carries the download action.
        setOnClickListener(new AdHolderClickListener(this));
        confirmView.setOnClickListener(new DismissClickListener(this));
        bindDownloadListener(loadingView.getLabel());
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A missing bitmap reports failure through adParam when a user id is set (not -1), or else
        // sends an ERROR state event with the user key, then marks the big bitmap as not ready.
        if (bitmap == null) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 34));
            imageLoaded = false;
            if (adParam.getUserId() != -1) {
                adParam.reportFailure(StringDecoder.decode(new byte[]{}, 9), "");
            } else {
                ReportSession.sendStateEvent(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 29))
                        , AdEventType.ERROR
                        , adParam.getUserKey());
            }

            bigBitmapReady = false;
            return;
        }
        ImageView background = new ImageView(getContext());
        background.setScaleType(ImageView.ScaleType.FIT_CENTER);
        background.setImageBitmap(bitmap);
        background.setId(IdRes.background_image);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bgLayoutParams.gravity = Gravity.CENTER;
        // 设置当图片尺寸小于150 保持原尺寸且不拉伸
        if (bitmapWidth < 150f || bitmapHeight < 150) {
            bgLayoutParams.width = bitmapWidth;
            bgLayoutParams.height = bitmapHeight;
        }
        // Only landscape images reset the ratio. 1200×628 gives about 1.91, while portrait or
        // square images keep the ratio set earlier.
        if (bitmapWidth > bitmapHeight) {
            container.setRatio((bitmapWidth * 1f) / bitmapHeight);
        }
        container.addView(background, bgLayoutParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(buttonLayout, buttonParams);
        addBrandViews(buttonLayout);
    }

    /**
     * Static accessors hand out confirmView and adParam to code that only holds a SplashAdView
     * reference.
     */
    public static TextView getConfirmView(SplashAdView view) {
        return view.confirmView;
    }

    public static ReportSession getAdParam(SplashAdView view) {
        return view.adParam;
    }
}
