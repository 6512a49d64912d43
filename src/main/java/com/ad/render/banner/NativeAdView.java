/*
 * Builds and sizes a native banner ad view. initLayout first calls resolveLayoutRes to choose a
 * layout resource from the session's cached status. It then inflates that layout, fills the title,
 * description, CTA and app-info views from adItem, registers their ids on a
 * RegisteredView.Builder, and adds the inflated root to this view. Later, addAdView or setBitmap
 * fills the media container with a background, the ad content and the brand views. isAdReady reads
 * integer sizes and margins from the report session, fits them to the screen, resizes this view
 * and the CTA for the chosen layout type, and writes the final values back to the session. Because
 * every later call uses fields set by initLayout, initLayout must run first.
 */
package com.ad.render.banner;

import app.toast.CheckUtil;
import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.Logger;

import app.lifecycle2.SdkManager;


import attrIds09.DrawableRes;
import attrIds09.IdRes;
import attrIds09.LayoutRes;

import com.ad.render.AdAction;
import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisteredView;

import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;

import com.widget2.RatioFrameLayout;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The public view fields are looked up once from the inflated root in initLayout or bindAdInfo.
 * Any of them may be null when the chosen layout lacks that id.
 */
public class NativeAdView extends com.ad.render.view.NativeAdView {
    public TextView titleView;
    public TextView descView;
    public ImageView adImageView;
    public RatioFrameLayout mediaContainer;
    public LinearLayout bottomLayout;
    public ImageView closeView;
    public TextView ctaView;
    public ViewGroup rootView;
    /**
     * Full display size in pixels, taken from the default display in initLayout. isAdReady uses
     * these fields when it fits the content height and centres the view.
     */
    public int screenWidth;
    public int screenHeight;
    public TextView appNameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    /**
     * Always 0 to 6 after resolveLayoutRes, where 0 means the cached status was not recognised.
     * isAdReady branches on this value.
     */
    public int layoutType;
    public int layoutResId;
    public int adHeight;
    /**
     * These three fields hold the values parsed from the session in isAdReady, possibly
     * overwritten by clamping or by layout type 1, and are then written back to the session.
     */
    public int topMargin;
    public int leftMargin;
    public int contentWidth;
    /**
     * Holds the RGB_565 copy made in setBitmap. It is owned here and recycled in close.
     */
    public Bitmap backgroundBitmap;

    @Override
    public void initLayout() {
        this.resolveLayoutRes();
        // The returned service is cast to WindowManager, and its default display metrics give the
        // full pixel size of the screen.
        WindowManager wm = (WindowManager)this.getContext().getSystemService(XorStringDecoder.decode(new byte[]{}, 22));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // The layout is inflated with no parent, so its own root params are unused; the root gets
        // the centred MATCH_PARENT params when it is added at the end.
        this.rootView = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null);
        this.closeView = this.rootView.findViewById(IdRes.closeId);
        this.mediaContainer = this.rootView.findViewById(IdRes.mediaId);
        this.descView = this.rootView.findViewById(IdRes.descId);
        this.ctaView = this.rootView.findViewById(IdRes.ctaId);
        this.adImageView = this.rootView.findViewById(IdRes.adImageId);
        this.titleView = this.rootView.findViewById(IdRes.titleId);
        this.bottomLayout = this.rootView.findViewById(IdRes.bottomId);
        View bodyContainer = this.rootView.findViewById(IdRes.bodyId);
        // Must follow inflation because bindAdInfo looks up its views inside rootView.
        this.bindAdInfo();
        // The builder is also stored in the inherited imageInfo field, so the later registerTitle,
        // registerDesc and registerCta calls on imageInfo reach this same builder.
        RegisteredView.Builder builder = this.imageInfo = new RegisteredView.Builder(this.rootView).setMediaId(IdRes.mediaId).setBottomId(IdRes.bottomId);
        if (this.adImageView != null) {
            builder.registerIcon(this.adImageView.getId());
        }
        this.mediaContainer.setRatioMode(1);
        // The inherited childViews list receives the body, the media container and, when present,
        // the CTA view.
        this.childViews.add(bodyContainer);
        this.childViews.add(this.mediaContainer);
        // The icon is fetched only when the layout has an icon view and the ad supplies a
        // non-empty URL. The result goes to a BitmapLoadCallback bound to this view.
        if (this.adImageView != null && !TextUtils.isEmpty(this.adItem.getIconUrl())) {
            this.loadBitmap(this.adItem.getIconUrl(), new BitmapLoadCallback(this));
        }
        // Empty title and button text fall back to fixed decoded strings, while an empty
        // description stays empty.
        String adTitle = !TextUtils.isEmpty(this.adItem.getTitle()) ? this.adItem.getTitle() : XorStringDecoder.decode(new byte[]{}, 127);
        String adDesc = !TextUtils.isEmpty(this.adItem.getDesc()) ? this.adItem.getDesc() : "";
        String ctaText = !TextUtils.isEmpty(this.adItem.getButtonText()) ? this.adItem.getButtonText() : XorStringDecoder.decode(new byte[]{}, 167);
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(adTitle);
            this.imageInfo.registerTitle(this.titleView.getId());
        }
        // The description falls back to the title, so an ad with no description shows its title in
        // descView as well.
        if (!TextUtils.isEmpty(adDesc) || !TextUtils.isEmpty(adTitle)) {
            adDesc = !TextUtils.isEmpty(adDesc) ? adDesc : adTitle;
            TextView textView2 = this.descView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
                this.descView.setText(adDesc);
                this.imageInfo.registerDesc(this.descView.getId());
            }
        }
        TextView textView3 = this.ctaView;
        if (textView3 != null) {
            this.childViews.add(textView3);
            this.ctaView.setText(ctaText);
            // The CTA is registered by IdRes.ctaId directly, which is the same id the view was
            // found by.
            this.imageInfo.registerCta(IdRes.ctaId);
        }
        // INVISIBLE keeps the button's space in the layout. showWithUrl later makes it visible,
        // either at once or after a delay.
        this.closeView.setVisibility(View.INVISIBLE);
        this.bindClickListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(this.rootView, params);
    }

    /**
     * Fills the app-info block only when the ad has a non-empty name. Any Throwable is caught and
     * logged, so a layout without these views (findViewById returning null) leaves the block
     * unfilled instead of failing initLayout.
     */
    public final void bindAdInfo() {
        try {
            String adName = this.adItem.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout infoContainer = this.rootView.findViewById(IdRes.appInfoContainerId);
                this.appNameView = this.rootView.findViewById(IdRes.appNameId);
                this.companyView = this.rootView.findViewById(IdRes.companyId);
                this.versionView = this.rootView.findViewById(IdRes.versionId);
                this.privacyView = this.rootView.findViewById(IdRes.privacyId);
                this.permissionView = this.rootView.findViewById(IdRes.permissionId);
                this.introduceView = this.rootView.findViewById(IdRes.introduceId);
                // The container is made visible only on this path. Otherwise it keeps whatever
                // visibility the layout gives it.
                infoContainer.setVisibility(View.VISIBLE);
                String company = this.adItem.getAdCompany();
                String adVersion = this.adItem.getAdVersion();
                this.appNameView.setText(adName);
                this.companyView.setText(company);
                this.versionView.setText(adVersion);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 249) + adName + XorStringDecoder.decode(new byte[]{}, 73) + company + XorStringDecoder.decode(new byte[]{}, 56) + adVersion);
                this.privacyView.setText(XorStringDecoder.decode(new byte[]{}, 190));
                // Each link's clicks are forwarded to adItem.onViewClick with its own AdAction
                // through the private handlers near the end of the class.
                this.privacyView.setOnClickListener(this::onPrivacyClick);
                this.permissionView.setText(XorStringDecoder.decode(new byte[]{}, 62));
                this.permissionView.setOnClickListener(this::onPermissionClick);
                this.introduceView.setText(StringDecoder.decode(new byte[]{}, 229));
                this.introduceView.setOnClickListener(this::onIntroduceClick);
            } else {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 216));
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 140), XorStringDecoder.decode(new byte[]{}, 55) + e);
        }
    }

    /**
     * Puts a background into the given container in one of three ways. A non-null bitmap is drawn
     * centre-cropped. A non-empty first image URL adds an empty image view and loads it
     * asynchronously. Otherwise a solid colour is used.
     */
    public final void setupBackground(RatioFrameLayout rootView, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView imageView = createImageView(this.getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is added before the overlay so the overlay drawable is drawn on top of it.
            rootView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView overlayImage2 = new ImageView(this.getContext());
            overlayImage2.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage2.setImageResource(DrawableRes.overlayImage);
            rootView.addView(overlayImage2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String bigImageUrl = this.getFirstImageUrl();
            if (!TextUtils.isEmpty(bigImageUrl)) {
                ImageView imageView = createImageView(this.getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                rootView.addView(imageView, imageParams);
                ImageView overlayImage3 = new ImageView(this.getContext());
                overlayImage3.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayImage3.setImageResource(DrawableRes.overlayImage);
                rootView.addView(overlayImage3, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The image view and overlay are already in place, so PlaceholderImageCallback
                // only has to deliver the bitmap into the given image view once loading finishes.
                this.loadBitmap(bigImageUrl, new PlaceholderImageCallback(this, rootView, imageView));
            } else {
                rootView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 68)));
            }
        }
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 139), XorStringDecoder.decode(new byte[]{}, 213));
    }

    /**
     * The whole view, the close button and (when present) the CTA each get their own handler. The
     * CTA's handler is wired by the inherited bindDownloadListener.
     */
    public final void bindClickListeners() {
        this.setOnClickListener(new NoOpClickListener2(this));
        this.closeView.setOnClickListener(new ImageAdClickListener(this));
        if (this.ctaView != null) {
            this.bindDownloadListener(this.ctaView);
        }
    }

    /**
     * Maps cached status 1 to 6 onto six layouts. Any other value, including 0 or a negative,
     * resets layoutType to 0 and uses layoutStyle0.
     */
    public final void resolveLayoutRes() {
        this.layoutType = this.adParam.getCachedStatus();
        switch (this.layoutType) {
            case 1: {
                this.layoutResId = LayoutRes.layoutStyle1;
                break;
            }
            case 2: {
                this.layoutResId = LayoutRes.layoutStyle2;
                break;
            }
            case 3: {
                this.layoutResId = LayoutRes.layoutStyle3;
                break;
            }
            case 4: {
                this.layoutResId = LayoutRes.layoutStyle4;
                break;
            }
            case 5: {
                this.layoutResId = LayoutRes.layoutStyle5;
                break;
            }
            case 6: {
                this.layoutResId = LayoutRes.layoutStyle6;
                break;
            }
            default: {
                this.layoutType = 0;
                this.layoutResId = LayoutRes.layoutStyle0;
            }
        }
    }

    /**
     * Does no work beyond the superclass constructor. The view tree is built later in initLayout.
     */
    public NativeAdView(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public String getAdType() {
        return XorStringDecoder.decode(new byte[]{}, 28);
    }

    /**
     * The supplied view fills the width, wraps its height and is centred. The background is added
     * first so it lies beneath the view. When adItem has no big bitmap, setupBackground falls back
     * to the image URL or a solid colour.
     */
    @Override
    public void addAdView(View view) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
        this.setupBackground(this.mediaContainer, this.adItem.getBigBitmap());
        this.mediaContainer.addView(view, params);
        this.addBrandViews(this.bottomLayout);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(IdRes.contentImageId);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if ((float)bmpWidth < 150.0f || (float)bmpHeight < 150.0f) {
            params.width = bmpWidth;
            params.height = bmpHeight;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 69) + this.layoutType + StringDecoder.decode(new byte[]{}, 95) + this.mediaContainer.getRatio());
        // A mutable RGB_565 copy serves as the cropped background and is kept so close can recycle
        // it. The original bitmap stays in the foreground image view.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.setupBackground(this.mediaContainer, this.backgroundBitmap);
        this.mediaContainer.addView(imageView, params);
        this.addBrandViews(this.bottomLayout);
    }

    @Override
    public void showWithUrl(AdContext context, String impressionUrl) {
        super.showWithUrl(context, impressionUrl);
        int delay = this.getRefreshInterval(this.adParam);
        if (delay > 0) {
            new Handler().postDelayed(new ShowViewRunnable2(this), (long)delay);
        } else {
            this.closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void close() {
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 103), XorStringDecoder.decode(new byte[]{}, 202) + this.adParam.getUserId());
        // The base close runs before the copied background is recycled. The field is then nulled,
        // so a second close skips the recycle.
        super.close();
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    @Override
    public boolean isAdReady() {
        try {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 204), XorStringDecoder.decode(new byte[]{}, 75) + this.adParam.getUserId());
            // These local screen sizes come from DeviceInfo for the application, unlike the
            // screenWidth and screenHeight fields set in initLayout; both pairs are used below.
            IntPair screenSize = DeviceInfo.getScreenSize(AdManager.getAdManager().getApplication());
            int screenWidth = screenSize.getFirst();
            int screenHeight = screenSize.getSecond();
            int width = Integer.parseInt(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 161)));
            int height = Integer.parseInt(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 190)));
            // CheckUtil.isNetworkAvailable is consulted only when the width or height parameter is
            // zero; otherwise the flag is false.
            boolean networkConnected = width == 0 || height == 0 ? CheckUtil.isNetworkAvailable(SdkManager.sharedInstance().getContext()) : false;
            // The first and second values of the parsed pair are passed on to LayoutPositioner.
            Pair<Integer, Integer> palette = com.ad.sdk.render.banner.BannerAdView.parseSizeConfig(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 149)));
            int textColor = palette.first;
            int bgColor = palette.second;
            // One percent of each screen dimension, for example 1080 px wide gives 10.8.
            float screenWidthPercent = (float)screenWidth / 100.0f;
            float screenHeightPercent = (float)screenHeight / 100.0f;
            int leftRatio = Integer.parseInt(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 189)));
            int topRatio = Integer.parseInt(this.adParam.getParam(XorStringDecoder.decode(new byte[]{}, 163)));
            this.contentWidth = Integer.parseInt(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 120)));
            this.leftMargin = Integer.parseInt(this.adParam.getParam(XorStringDecoder.decode(new byte[]{}, 14)));
            this.topMargin = Integer.parseInt(this.adParam.getParam(StringDecoder.decode(new byte[]{}, 187)));
            // When the square content would run past the bottom, its size is cut to fit below the
            // top margin and it is centred horizontally. Example: screen 1080x2340, top 1500 and
            // width 1000 give 2500 > 2340, so width becomes 840 and left margin becomes (1080 -
            // 840) / 2 = 120.
            if (this.contentWidth + this.topMargin > this.screenHeight) {
                this.contentWidth = this.screenHeight - this.topMargin;
                this.leftMargin = (this.screenWidth - this.contentWidth) / 2;
            } else if (this.topMargin > this.screenHeight) {
                this.adParam.reportFailureDetails(StringDecoder.decode(new byte[]{}, 98), XorStringDecoder.decode(new byte[]{}, 197), "", "");
                return this.layoutReady = false;
            }
            // The content is square at this point: its height equals its width.
            this.adHeight = this.contentWidth;
            FrameLayout.LayoutParams params;
            if (this.contentWidth != 0 && this.contentWidth != 0) {
                params = new FrameLayout.LayoutParams(this.contentWidth, this.adHeight);
            } else {
                params = networkConnected ? new FrameLayout.LayoutParams(screenWidth, screenWidth) : new FrameLayout.LayoutParams(screenHeight, screenHeight);
                this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPositioner(this, bgColor, textColor, screenWidth, screenHeight, screenHeightPercent, screenWidthPercent));
            }
            // Margins are assigned here and again before setLayoutParams, because the type 1
            // branch resets the margin fields.
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;
            // Layouts 4 to 6 resize the CTA. For type 4 with width 700, the CTA becomes 300 wide
            // and 133 high. Type 5 sets only the height, to a sixth of adHeight.
            if (this.layoutType > 3 && this.layoutType < 7) {
                ViewGroup.LayoutParams buttonParams = this.ctaView.getLayoutParams();
                int buttonWidth = buttonParams.width;
                int buttonHeight = buttonParams.height;
                switch (this.layoutType) {
                    case 4: {
                        buttonWidth = this.contentWidth * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                        break;
                    }
                    case 5: {
                        buttonHeight = this.adHeight / 6;
                        break;
                    }
                    case 6: {
                        try {
                            // The cast needs the media container to sit in a RelativeLayout. If it
                            // does not, the exception is printed and the media margin is skipped,
                            // but the CTA is still sized as in type 4.
                            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams)this.mediaContainer.getLayoutParams();
                            mediaParams.topMargin = this.adHeight / 20;
                            this.mediaContainer.setLayoutParams(mediaParams);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonWidth = this.contentWidth * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                    }
                }
                // The CTA height is only ever lowered, never raised above the layout's value,
                // while its width is always replaced.
                if (buttonParams.height > buttonHeight) {
                    buttonParams.height = buttonHeight;
                }
                buttonParams.width = buttonWidth;
                // Text size is derived from two fifths of the button height, for example 133 gives
                // 53 passed to toScaledSize. The CTA is capped at 18, the description uses the
                // uncapped value and the title adds 5. If ctaView or descView is missing here, the
                // resulting exception makes the method return false.
                float textSize = DensityUtil2.toScaledSize(this.getContext(), buttonParams.height * 2 / 5);
                this.ctaView.setTextSize(textSize > 18.0f ? 18.0f : textSize);
                this.ctaView.setLayoutParams(buttonParams);
                this.descView.setTextSize(textSize);
                TextView titleTv = (TextView)this.rootView.findViewById(IdRes.titleId);
                if (titleTv != null) {
                    titleTv.setTextSize(textSize + 5.0f);
                }
            } else if (this.layoutType == 1) {
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                this.contentWidth = this.screenWidth;
                this.adHeight = this.screenHeight;
                this.leftMargin = 0;
                this.topMargin = 0;
                this.mediaContainer.setRatio(1.7777778f);
            } else if (this.layoutType != 2) {
                if (this.layoutType == 3) {
                    // Layout 3 is three quarters as tall as it is wide. At width 720 this gives
                    // height 540, a 40 px title, a 33 px description and a 360x132 CTA
                    // (720*110/598 rounds down to 132).
                    params.height = this.adHeight = params.width * 3 / 4;
                    if (this.titleView != null) {
                        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(this.contentWidth * 40 / 720));
                    }
                    if (this.descView != null) {
                        this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(this.contentWidth * 33 / 720));
                    }
                    if (this.ctaView != null) {
                        ViewGroup.LayoutParams buttonParams = this.ctaView.getLayoutParams();
                        buttonParams.width = this.contentWidth / 2;
                        buttonParams.height = this.contentWidth * 110 / 598;
                        float textSize = DensityUtil2.toScaledSize(this.getContext(), (float)this.contentWidth * 110.0f / 598.0f);
                        // The CTA text is 40 percent of the scaled button height.
                        this.ctaView.setTextSize(textSize * 4.0f / 10.0f);
                        this.ctaView.setLayoutParams(buttonParams);
                    }
                    ImageView placeholderIv = (ImageView)this.rootView.findViewById(IdRes.placeholderImageId);
                    // Glide loads the bundled placeholder drawable into the layout's placeholder
                    // image view, which must exist because it is not null-checked.
                    Glide.with(this.getContext()).load(Integer.valueOf(DrawableRes.placeholderImage)).into(placeholderIv);
                } else {
                    if (this.titleView != null) {
                        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(this.contentWidth * 30 / 720));
                    }
                    if (this.descView != null) {
                        this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(this.contentWidth * 33 / 720));
                    }
                    if (this.adImageView != null) {
                        ViewGroup.LayoutParams imageParams = this.adImageView.getLayoutParams();
                        imageParams.width = this.contentWidth * 18 * 3 / 720;
                        imageParams.height = this.contentWidth * 18 * 3 / 720;
                        this.adImageView.setLayoutParams(imageParams);
                    }
                    if (this.ctaView != null) {
                        ViewGroup.LayoutParams buttonParams = this.ctaView.getLayoutParams();
                        buttonParams.width = this.contentWidth / 2;
                        buttonParams.height = this.contentWidth * 110 / 598;
                        float textSize = DensityUtil2.toScaledSize(this.getContext(), (float)this.contentWidth * 110.0f / 598.0f);
                        this.ctaView.setTextSize(textSize * 4.0f / 10.0f);
                        this.ctaView.setLayoutParams(buttonParams);
                    }
                    ImageView placeholderIv = (ImageView)this.rootView.findViewById(IdRes.placeholderImageId);
                    Glide.with(this.getContext()).load(Integer.valueOf(DrawableRes.placeholderImage)).into(placeholderIv);
                }
            }
            // Re-applies the margins because the type 1 branch may have zeroed them after they
            // were first set.
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;
            this.setLayoutParams(params);
            // The final width, height, left margin and top margin are stored back into the session
            // as decimal strings.
            this.adParam.putParam(XorStringDecoder.decode(new byte[]{}, 161), this.contentWidth + "");
            this.adParam.putParam(StringDecoder.decode(new byte[]{}, 146), "" + this.adHeight);
            this.adParam.putParam(XorStringDecoder.decode(new byte[]{}, 123), "" + this.leftMargin);
            this.adParam.putParam(XorStringDecoder.decode(new byte[]{}, 67), "" + this.topMargin);
            return true;
        }
        catch (Exception ex) {
            this.adParam.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 233), XorStringDecoder.decode(new byte[]{}, 30), "", "");
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 189) + this.adParam.getUserId() + StringDecoder.decode(new byte[]{}, 205), ex);
            return false;
        }
    }

    // Accessors used by the listener and callback classes of this view.
    public static Bitmap getBackgroundBitmap(NativeAdView adView) {
        return adView.backgroundBitmap;
    }

    /**
     * Returns its argument so a caller can assign and use the bitmap in one expression.
     */
    public static Bitmap setBackgroundBitmap(NativeAdView adView, Bitmap bitmap) {
        adView.backgroundBitmap = bitmap;
        return bitmap;
    }

    /**
     * Used through a method reference from bindAdInfo. It forwards the click to adItem with the
     * INTRODUCE action.
     */
    private void onIntroduceClick(View view) {
        this.adItem.onViewClick(AdAction.INTRODUCE, view);
    }

    public static ImageView getCloseView(NativeAdView adView) {
        return adView.closeView;
    }

    public static ReportSession getReportSession(NativeAdView adView) {
        return adView.adParam;
    }

    /**
     * Returns the same adParam as every other session accessor in this class.
     */
    public static ReportSession reportSessionOf(NativeAdView adView) {
        return adView.adParam;
    }

    public static ImageView getAdImageView(NativeAdView adView) {
        return adView.adImageView;
    }

    /**
     * Sets the inherited loadedBitmap field and returns the same bitmap.
     */
    public static Bitmap setLoadedBitmap(NativeAdView adView, Bitmap bitmap) {
        adView.loadedBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getLoadedBitmap(NativeAdView adView) {
        return adView.loadedBitmap;
    }

    /**
     * Forwards clicks on the privacy link to adItem with the PRIVACY action.
     */
    private void onPrivacyClick(View view) {
        this.adItem.onViewClick(AdAction.PRIVACY, view);
    }

    public static ReportSession sessionOf(NativeAdView adView) {
        return adView.adParam;
    }

    /**
     * Forwards clicks on the permission link to adItem with the PERMISSION action.
     */
    private void onPermissionClick(View view) {
        this.adItem.onViewClick(AdAction.PERMISSION, view);
    }

    public static ReportSession getSession(NativeAdView adView) {
        return adView.adParam;
    }

    public static ReportSession obtainReportSession(NativeAdView adView) {
        return adView.adParam;
    }

    public static ReportSession fetchReportSession(NativeAdView adView) {
        return adView.adParam;
    }

}
