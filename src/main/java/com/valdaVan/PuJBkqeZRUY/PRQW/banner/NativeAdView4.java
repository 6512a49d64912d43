/*
 * Renders a native banner ad inside a FrameLayout-based view, in one of two shapes chosen by
 * layoutStyle, which initLayout reads from the report session. Styles 9, 10 and 11 get a bare
 * container holding the ad's own media view and a close icon. Every other style inflates a layout
 * with title, description, call-to-action button and media area, plus a qualification row with
 * privacy, permission and introduction links when the ad has a name. isAdReady then sizes the
 * view, and its result decides whether show goes through doShow or through showWithUrl, which
 * pulses the action button. Images arrive through setBitmap or are drawn by addAdView, and both
 * stack a background, a mask and the content inside ratioLayout, where the RGB_565 copy kept in
 * rgbBitmap is recycled in close.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.render.AdAction;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;

import app.util.Logger;

import res.DrawableRes;
import res.LayoutRes;
import res.IdRes;

public class NativeAdView4 extends NativeAdView {
    public final String placeholderText = XorStringDecoder.decode(new byte[]{}, 191);
    public ViewGroup contentContainer;
    public RatioFrameLayout ratioLayout;
    public TextView adNameView;
    public TextView adCompanyView;
    public TextView adVersionView;
    public TextView permissionView;
    public TextView privacyView;
    public TextView introduceView;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public TextView actionView;
    public LinearLayout brandLayout;
    /**
     * Copied from adParam.getCachedStatus() in initLayout and read by isAdReady and
     * initInflatedLayout, so initLayout must run before either of them.
     */
    public int layoutStyle;
    /**
     * RGB_565 copy of the bitmap passed to setBitmap, used as the background under the mask; this
     * view owns it, and close recycles it and clears it.
     */
    public Bitmap rgbBitmap;
    /**
     * Banner height in pixels, written by isAdReady from the style's dp height.
     */
    public int layoutHeight;

    public NativeAdView4(Context context, NativeAdWrapper mgr) {
        super(context, mgr);
    }

    // 广告是否就绪
    @Override
    public boolean isAdReady() {
        // Sizes the view for the current style and returns whether show should call doShow (true)
        // or build the ad info and call showWithUrl (false); only styles 9, 10 and 11 return
        // false. It also changes text line counts, so it relies on initLayout having already
        // created titleView and descView.
        boolean showCompanyTop = true;
        int layoutHeight = 80;
        // Styles 9 to 11 never touch titleView or descView, which initMediaLayout leaves unset;
        // every other style comes from initInflatedLayout, where both views are found. Any
        // unlisted style, including 0, falls to the default of 50dp with single-line text.
        switch (layoutStyle) {
            case 9: // 9、高度50dp
                layoutHeight = 50;
                showCompanyTop = false;
                break;
            case 10:// 10、高度80dp
                showCompanyTop = false;
                break;
            case 11: // 11、高度100dp
                layoutHeight = 100;
                showCompanyTop = false;
                break;
            case 4:// 4、高度150dp
                descView.setLines(3);
                layoutHeight = 150;
                break;
            case 3:// 3、高度120dp
                descView.setLines(3);
                layoutHeight = 120;
                break;
            case 2:// 2、高度100dp
                descView.setLines(2);
                layoutHeight = 100;
                break;
            case 1:// 1、高度80dp
                descView.setLines(2);
                layoutHeight = 80;
                break;
            default:
                titleView.setLines(1);
                descView.setLines(1);
                layoutHeight = 50;
                break;
        }
        // Converts the dp height to pixels and stores the pixel value in the field, which the
        // local of the same name shadows; the view then fills its parent's width at that height.
        this.layoutHeight = DensityUtil2.dpToPx(getContext(), layoutHeight);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.layoutHeight));
        return showCompanyTop;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 106);
    }


    @Override
    public void close() {
        super.close();
        // Only the copy made in setBitmap is recycled here, never the bitmap originally passed in.
        // The null and isRecycled checks let close run more than once, and clearing the field lets
        // a later setBitmap store a fresh copy.
        if (rgbBitmap != null && !rgbBitmap.isRecycled()) {
            rgbBitmap.recycle();
            rgbBitmap = null;
        }
    }

    /**
     * Fills ratioLayout's background in one of three ways: the given bitmap center-cropped with
     * the banner mask over it; or, when bitmap is null but the ad has an image URL, an empty image
     * view plus mask that BannerImageCallback fills once loadBitmap finishes; or, failing both, a
     * solid parsed color. Children stack in the order they are added, so callers must add their
     * content after this call to keep it above the mask.
     */
    public final void setupBackground(RatioFrameLayout ratioLayout, Bitmap bitmap) {
        if (bitmap != null) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 126));
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ratioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // 遮罩
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(DrawableRes.bannerMask);
            ratioLayout.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 106));
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                ratioLayout.addView(imageView, layoutParams);
                // 遮罩
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(DrawableRes.bannerMask);
                ratioLayout.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // 加载图片
                NativeAdView4.this.loadBitmap(imgUrl, new BannerImageCallback(this, ratioLayout, imageView));
            } else {
                Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 246));
                ratioLayout.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 55)));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 97), XorStringDecoder.decode(new byte[]{}, 124));
    }

    /**
     * Wires the close icon, the whole banner and the action button. It must run after the layout
     * is built, because closeButton and actionView are assigned there and actionView stays null
     * for styles 9 to 11.
     */
    public final void setupClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener2(this));
        }
        setOnClickListener(new CloseClickListener(this));
        if (actionView != null) {
            bindDownloadListener(actionView);
        }
    }

    @Override
    public void addAdView(View adView) {
        // Fixes the media area at a width-to-height ratio of 320:200, so a 320-wide area is 200
        // high (ratio 1.6).
        ratioLayout.setRatio((float) (320F / 200F));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 4.0F);
        layoutParams.gravity = Gravity.CENTER;
        Bitmap bgBitmap = adItem.getBigBitmap();
        // The background goes in before adView, so the ad content draws above both the background
        // and the mask in FrameLayout stacking order.
        setupBackground(ratioLayout, bgBitmap);
        ratioLayout.addView(adView, layoutParams);
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 168));
        addBrandViews(brandLayout);
    }

    /**
     * Builds the layout for styles 9, 10 and 11 in code: a full-size container, the ad's media
     * view wrapped in a frame carrying the mediaContainer id that the RegisteredView builder looks
     * up, and an 18dp close icon in the top-left corner.
     */
    public final void initMediaLayout() {
        contentContainer = new FrameLayout(getContext());
        addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageInfo = new RegisteredView.Builder(contentContainer).setContainerId(IdRes.mediaContainer);
        int closeIconSize = DensityUtil2.dpToPx(getContext(), 18.0F);
        if (adItem.getMediaView() != null) {
            View mediaView = adItem.getMediaView();
            try {
                // A View can have only one parent, and adding mediaView while it is still attached
                // elsewhere throws IllegalStateException, so it is detached first and any failure
                // is only printed.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout cornerLayout = new FrameLayout(getContext());
            cornerLayout.setId(IdRes.mediaContainer);
            int brandBarHeight = DensityUtil2.dpToPx(getContext(), 2.0F);
            // The media frame is 2dp square and sits half the close icon size (9dp) in from the
            // top and left, which places its corner at the close icon's centre.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(brandBarHeight, brandBarHeight);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = layoutParams.topMargin = closeIconSize / 2;
            cornerLayout.addView(mediaView);
            contentContainer.addView(cornerLayout, layoutParams);
        }
        // 关闭按钮
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(DrawableRes.closeIcon);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentContainer.addView(closeButton, closeLayoutParams);
    }

    /**
     * Inflates the standard banner layout for every style other than 9 to 11, looks up its views,
     * and fills the title, description and action text from adItem. The RegisteredView builder
     * records the media container, the brand layout and whichever action view the style selects.
     */
    public final void initInflatedLayout() {
        // Inflated with a null root, so the inflated view gets no parent params; explicit
        // MATCH_PARENT params are supplied when it is added.
        contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.nativeBanner, null);
        addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 标题文本
        titleView = findViewById(IdRes.title);
        // 描述文本
        descView = findViewById(IdRes.desc);
        closeButton = findViewById(IdRes.closeButton);
        // Raised above its siblings so the close icon stays on top of the media area.
        closeButton.bringToFront();
        brandLayout = findViewById(IdRes.brandLayout);
        ratioLayout = findViewById(IdRes.mediaContainer);
        View callButton = findViewById(IdRes.actionContainer);
        imageInfo = new RegisteredView.Builder(contentContainer).setContainerId(IdRes.mediaContainer).setLayoutId(IdRes.brandLayout);
        // 按钮文字
        String verbText = StringDecoder.decode(new byte[]{}, 23);
        if (!TextUtils.isEmpty(adItem.getButtonText())) {
            verbText = adItem.getButtonText();
        }
        // 标题
        if (!TextUtils.isEmpty(adItem.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adItem.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        // 描述
        if (!TextUtils.isEmpty(adItem.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adItem.getDesc());
        } else {
            descView.setVisibility(GONE);
        }
        // 主标题为空显示广告文字
        if (TextUtils.isEmpty(adItem.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 0));
        }
        ViewGroup.LayoutParams layoutParams = callButton.getLayoutParams();
        // Style 4 uses the wide action view and stretches its container to full width; all other
        // styles use the compact view at its natural width. The field and the builder's action id
        // follow the same choice.
        if (layoutStyle == 4) {
            actionView = findViewById(IdRes.actionWide);
            imageInfo.setActionId(IdRes.actionWide);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionView = findViewById(IdRes.actionCompact);
            imageInfo.setActionId(IdRes.actionCompact);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionView.setVisibility(VISIBLE);
        actionView.setText(verbText);
        callButton.setLayoutParams(layoutParams);
        String sessName = adParam.getSessionName();
        // For one specific session name the close icon moves to the right edge; the cast assumes
        // the close icon's parent in the inflated layout is a RelativeLayout.
        if (!TextUtils.isEmpty(sessName) && XorStringDecoder.decode(new byte[]{}, 124).equals(sessName)) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    // 初始化布局
    @Override
    public void initLayout() {
        // Reads the style first because every later step branches on it; styles 9 to 11 get the
        // code-built media layout and no qualification row.
        layoutStyle = adParam.getCachedStatus();
        if (layoutStyle == 9 || layoutStyle == 10 || layoutStyle == 11) {
            initMediaLayout();
        } else {
            initInflatedLayout();
            initAdInfoViews();
        }
        // Registers the banner itself among the child views, then attaches click handlers now that
        // the views exist.
        childViews.add(this);
        setupClickListeners();
    }

    @Override
    public void showWithUrl(AdContext adContext, String adType) {
        super.showWithUrl(adContext, adType);
        // Styles 9 to 11 never assign actionView, so they get no pulse.
        if (actionView == null) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        // The two animators scale the action view from 1 to 0.8 and back, repeating without end;
        // played together at 1000 ms per cycle, they make the button pulse. The set is kept in the
        // inherited animator field.
        ValueAnimator pulseAnim = ObjectAnimator.ofFloat(actionView, StringDecoder.decode(new byte[]{}, 195), new float[]{1f, 0.8f, 1f});
        ValueAnimator pulseAnimPair = ObjectAnimator.ofFloat(actionView, StringDecoder.decode(new byte[]{}, 172), new float[]{1f, 0.8f, 1f});
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimPair.setRepeatCount(ValueAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.play(pulseAnim).with(pulseAnimPair);
        this.animator = animSet;
        animSet.start();
    }

    @Override
    public void show(AdContext adContext) {
        // A view that already has a parent cannot be added again, so a repeated show is logged,
        // reported as a failure and ignored.
        if (getParent() != null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 11), XorStringDecoder.decode(new byte[]{}, 113) + this);
            adParam.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 254), XorStringDecoder.decode(new byte[]{}, 10), "", "");
            return;
        }
        // isAdReady also resizes the view, so it runs here even though its result only chooses the
        // path.
        if (isAdReady()) {
            doShow(adContext);
        } else {
            // On this path the big bitmap is marked ready, and the registered view info is built
            // from the builder set during layout before showing; imageInfo is null only if no
            // layout method ran.
            bigBitmapReady = true;
            if (imageInfo != null) {
                RegisteredView adInfo = imageInfo.build();
                setAdInfo(adInfo);
            }
            showWithUrl(adContext, getAdType());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Shows the loaded image at its own aspect ratio, over a masked RGB_565 copy as
        // background; for example, a 640 by 360 bitmap sets the ratio to 1.78. The image view is
        // added after setupBackground, so it sits on top.
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setImageBitmap(bitmap);
        imgView.setId(IdRes.bigImage);
        // The width is cast to float before dividing, so the ratio keeps its fraction instead of
        // truncating to 1.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        ratioLayout.setRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy drops the alpha channel and uses 2 bytes per pixel; this view
        // keeps it and recycles it in close.
        rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(ratioLayout, rgbBitmap);
        ratioLayout.addView(imgView, layoutParams);
        int childCount = ratioLayout.getChildCount();
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 221) + childCount);
        addBrandViews(brandLayout);
    }

    /**
     * Fills the qualification row with app name, company and version plus privacy, permission and
     * introduction links, but only when the ad has a name. Any failure, such as a missing view id
     * in the inflated layout, is caught, printed and logged, leaving the row as the layout defined
     * it.
     */
    public final void initAdInfoViews() {
        try {
            String adName = adItem.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout qualificationLayout = findViewById(IdRes.qualificationLayout);
                adNameView = findViewById(IdRes.adName);
                adCompanyView = findViewById(IdRes.adCompany);
                adVersionView = findViewById(IdRes.adVersion);
                privacyView = findViewById(IdRes.privacy);
                permissionView = findViewById(IdRes.permission);
                introduceView = findViewById(IdRes.introduce);
                qualificationLayout.setVisibility(View.VISIBLE);
                String adCompany = adItem.getAdCompany();
                String adVersion = adItem.getAdVersion();
                adNameView.setText(adName);
                adCompanyView.setText(adCompany);
                adVersionView.setText(adVersion);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 171) + adName + XorStringDecoder.decode(new byte[]{}, 201) + adCompany + StringDecoder.decode(new byte[]{}, 134) + adVersion);
                // 隐私政策
                privacyView.setText(StringDecoder.decode(new byte[]{}, 45));
                // Each link passes the tapped view to adItem with its own AdAction.
                privacyView.setOnClickListener(v -> NativeAdView4.this.onPrivacyClick(v));
                // 权限列表
                permissionView.setText(StringDecoder.decode(new byte[]{}, 7));
                permissionView.setOnClickListener(v -> NativeAdView4.this.onPermissionClick(v));
                // 功能介绍
                introduceView.setText(StringDecoder.decode(new byte[]{}, 82));
                introduceView.setOnClickListener(v -> NativeAdView4.this.onIntroduceClick(v));
            } else {
                Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 165));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 211) + e);
        }
    }

    private void onPrivacyClick(View v) {
        adItem.onViewClick(AdAction.PRIVACY, v);
    }

    /**
     * Static accessors give code outside an instance access to rgbBitmap; setRgbBitmap returns the
     * value it stores.
     */
    public static Bitmap getRgbBitmap(NativeAdView4 view) {
        return view.rgbBitmap;
    }

    public static Bitmap setRgbBitmap(NativeAdView4 view, Bitmap rgbBitmap) {
        view.rgbBitmap = rgbBitmap;
        return rgbBitmap;
    }

    /**
     * getAdParam and getReportSession both return the same adParam session.
     */
    public static ReportSession getAdParam(NativeAdView4 view) {
        return view.adParam;
    }

    public static ReportSession getReportSession(NativeAdView4 view) {
        return view.adParam;
    }

    private void onPermissionClick(View v) {
        adItem.onViewClick(AdAction.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adItem.onViewClick(AdAction.INTRODUCE, v);
    }
}
