/*
 * Renders a native ad as a banner anchored to the bottom of its parent. initLayout inflates the
 * banner layout, looks up the title, description, media, action button and close views, adds a
 * horizontal action row to the bottom bar, and records their ids in a RegisteredView builder. The
 * ad content arrives through setBitmap or addAdView; each calls fillBackground to paint the media
 * area and then adds brand views to the action row. fillBackground uses a preloaded bitmap, an
 * image loaded asynchronously through ImageLoadCallback, or a plain color. showWithUrl starts an
 * endless wobble animation on the action button, close recycles the cached background bitmap, and
 * static accessors let this package's listener and callback classes read and write the banner's
 * fields.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.toast.DensityUtil2;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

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

import androidx.annotation.NonNull;

import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;

import app.util.Logger;

import res.DrawableRes;
import res.LayoutRes;
import res.IdRes;

public class BannerView extends NativeAdView {
    public static final String tag = XorStringDecoder.decode(new byte[]{}, 113);
    
    // 【底栏控件】底部广告区域容器
    public RelativeLayout bottomBar;
    // 【媒体区域】广告图片容器、缓存的背景位图
    public RatioFrameLayout mediaView;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap delivered to
     * ImageLoadCallback; close recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;
    
    // 【操作区域】操作区域行容器
    public LinearLayout actionRow;
    /**
     * Shows the ad's button label, receives download-state text through ButtonTextUpdater, and is
     * the target of the wobble animation in showWithUrl.
     */
    public TextView actionButton;
    // 布局根视图
    public ViewGroup rootView;
    /**
     * 广告横幅显示高度（单位：dp）
     */
    public static int bannerHeightDp = 100;
    
    /**
     * Resizes the banner to full parent width and bannerHeightDp tall before reporting readiness;
     * this method always returns true.
     */
    @Override
    public boolean isAdReady() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), bannerHeightDp)));
        return true;
    }
    
    
    public BannerView(@NonNull Context context, NativeAdWrapper adData) {
        super(context, adData);
    }
    
    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 145);
    }
    
    @Override
    public void close() {
        // Runs the parent close first, then recycles the bitmap only if it exists and is not
        // already recycled, and nulls it so a second close skips that step.
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    
    /**
     * 填充媒体区域背景后添加传入的视图
     */
    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The background is added before the passed view, so the view draws on top of it. If the
        // big bitmap is null, fillBackground falls back to a URL load or a plain color.
        fillBackground(mediaView, adItem.getBigBitmap());
        mediaView.addView(view, params);
        addBrandViews(actionRow);
    }
    
    @Override
    public void showWithUrl(AdContext slotConfig, String imageUrl) {
        super.showWithUrl(slotConfig, imageUrl);
        AnimatorSet animatorSet = new AnimatorSet();
        String decode = XorStringDecoder.decode(new byte[]{}, 181);
        // Each cycle swings the property through 15 and -15 three times and returns to 0 at both
        // ends, so repeated cycles join without a jump.
        ValueAnimator doAnim = ObjectAnimator.ofFloat(actionButton, decode, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        doAnim.setRepeatCount(ObjectAnimator.INFINITE);
        // Duration is set on the AnimatorSet, which applies it to the child animator; each 1000 ms
        // cycle repeats forever. The set is kept in the inherited animator field.
        animatorSet.setDuration(1000L);
        animatorSet.play(doAnim);
        this.animator = animatorSet;
        animatorSet.start();
        
    }
    
    @Override
    public void setBitmap(Bitmap adBitmap) {
        // adBitmap must be non-null, because its width and height are read below.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(adBitmap);
        imageView.setId(IdRes.adImage);

        int adWidth = adBitmap.getWidth();
        int adHeight = adBitmap.getHeight();

        // 计算居中布局的宽高
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;

        // 按实际尺寸显示
        if (adWidth == adHeight && (adWidth < 150 || adHeight < 150)) {
            layoutParams.width = adWidth;
            layoutParams.height = adHeight;
        }

        // 填充背景
        backgroundBitmap = adBitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(mediaView, backgroundBitmap);
        // The image view is added after the background layers, so it sits on top of the background
        // and the mask.
        mediaView.addView(imageView, layoutParams);

        addBrandViews(actionRow);
    }

    @Override
    public void initLayout() {
        // 加载布局并添加到底部
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.bannerLayout, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; bottom gravity pins the inflated layout to
        // the foot of this view.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams( -1, -2);
        rootParams.gravity = Gravity.BOTTOM;
        addView(rootView, rootParams);
        
        // 查找基础控件
        bottomBar = (RelativeLayout) this.findViewById(IdRes.bottomBar);
        actionButton = this.findViewById(IdRes.actionButton);
        
        TextView title = this.findViewById(IdRes.title);
        TextView desc = this.findViewById(IdRes.desc);
        mediaView = this.findViewById(IdRes.media);
        ImageView close = this.findViewById(IdRes.close);
        
        // 创建行容器并添加到底栏右下角
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(IdRes.actionRow);
        
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.addView(actionRow, rowParams);
        
        // 初始化广告视图构建器
        imageInfo = new RegisteredView.Builder(rootView)
                .setActionButtonId(IdRes.actionButton)
                .setMediaId(IdRes.media)
                .setRowId(IdRes.actionRow)
                .setTitleId(IdRes.title)
                .setDescId(IdRes.desc);
        
        // 设置媒体区域宽度（按 16:9 比例）
        ViewGroup.LayoutParams descParams = mediaView.getLayoutParams();
        descParams.width = DensityUtil2.dpToPx(getContext(), bannerHeightDp) * 16 / 9;
        mediaView.setLayoutParams(descParams);
        
        // 添加底栏元素
        childViews.add(bottomBar);
        childViews.add(mediaView);
        childViews.add(actionButton);
        childViews.add(title);
        
        // 显示广告信息
        String adDesc = !TextUtils.isEmpty(adItem.getDesc()) ? adItem.getDesc() : "";
        // A missing description uses INVISIBLE rather than GONE, so the text view still holds its
        // space in the layout.
        if (!TextUtils.isEmpty(adDesc)) {
            desc.setText(adDesc);
        } else {
            desc.setVisibility(INVISIBLE);
        }
        
        // 显示操作按钮文字
        String btnLabel = adItem.getButtonText();
        // An empty button label or title falls back to a fixed decoded label.
        actionButton.setText(!TextUtils.isEmpty(btnLabel) ? btnLabel : XorStringDecoder.decode(new byte[]{}, 8));
        
        String titleText = adItem.getTitle();
        title.setText(!TextUtils.isEmpty(titleText) ? titleText : StringDecoder.decode(new byte[]{}, 31));
        
        // 绑定交互事件
        setOnClickListener(new NoOpClickListener(this));
        close.setOnClickListener(new BannerClickListener(this));
        // 绑定下载按钮文字监听
        bindDownloadListener(actionButton);
    }
    
    @Override
    public void bindDownloadListener(TextView actionButton) {
        // The ad item receives a ButtonTextUpdater for this action button, so later download-state
        // changes can rewrite its text.
        adItem.setDownloadListener(new ButtonTextUpdater(this, actionButton));
    }
    
    /**
     * 填充媒体区域背景：
     * 1、有 Bitmap 则绘制 Bitmap + 遮罩图片
     * 2、无 Bitmap 但有图片地址则添加遮罩并异步加载图片
     * 3、否则使用纯色背景
     */
    public final void fillBackground(FrameLayout backgroundLayout, Bitmap preloadBitmap) {
        
        // Each branch adds layers on top of whatever backgroundLayout already holds, so the bitmap
        // or placeholder sits under the mask.
        if (preloadBitmap != null) {
            // 1. 底层：背景图片
            ImageView ivBg = createImageView(getContext(), preloadBitmap);
            backgroundLayout.addView(ivBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // 2. 顶层：遮罩图片
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(DrawableRes.bannerMask);
            backgroundLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            // 无位图：有图片地址时异步加载
            String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The image view is added empty here and filled later by ImageLoadCallback. The
                // mask is added at once, so the layer order matches the bitmap branch.
                ImageView imageView = createImageView(getContext(),null);
                backgroundLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(DrawableRes.bannerMask);
                backgroundLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // 图片异步加载
                loadBitmap(url, new ImageLoadCallback(this,backgroundLayout,imageView));
            } else {
                // 3. 无图片地址：使用纯色背景
                backgroundLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 102), XorStringDecoder.decode(new byte[]{}, 146));
    }
    
    /**
     * getAdItem, adItemOf, readAdItem and fetchAdItem all return the same adItem field.
     */
    public static NativeAdWrapper getAdItem(BannerView banner) {
        return banner.adItem;
    }
    
    public static NativeAdWrapper adItemOf(BannerView banner) {
        return banner.adItem;
    }
    
    /**
     * getReportSession and getDescInfo both return adParam; ImageLoadCallback skips all view
     * updates when this is null.
     */
    public static ReportSession getReportSession(BannerView banner) {
        return banner.adParam;
    }
    
    public static ReportSession getDescInfo(BannerView banner) {
        return banner.adParam;
    }
    
    public static Bitmap getBackgroundBitmap(BannerView banner) {
        return banner.backgroundBitmap;
    }
    
    public static NativeAdWrapper readAdItem(BannerView banner) {
        return banner.adItem;
    }
    
    /**
     * Stores the bitmap and also returns it. ImageLoadCallback uses this to cache the loaded
     * image, so close can recycle it.
     */
    public static Bitmap setBackgroundBitmap(BannerView banner, Bitmap bitmap) {
        banner.backgroundBitmap = bitmap;
        return bitmap;
    }
    
    public static NativeAdWrapper fetchAdItem(BannerView banner) {
        return banner.adItem;
    }
    
}
