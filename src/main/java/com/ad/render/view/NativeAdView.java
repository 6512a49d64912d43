/*
 * A view that renders a native ad item's media into itself and hands itself to an ad context for
 * display. Construction calls renderAd when the ad is ready, which uses the item's media view, its
 * ready bitmap, or an image loaded from a URL. Once bigBitmapReady is set, doShow registers the
 * view info and calls showWithUrl. showWithUrl updates the report session and then adds this view
 * to the given context or to a new slot host. The adItem, adParam, imageInfo, childViews and
 * bigBitmapReady state comes from BaseAdView.
 */
package com.ad.render.view;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import imageloader.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ad.render.NativeAd;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.ReportSession;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.AdEventType;

import java.util.List;

import app.util.Logger;

import attrIds09.DrawableRes;
import attrIds09.IdRes;

public abstract class NativeAdView extends BaseAdView {
    /**
     * Chains through the three-argument constructor to the four-argument one with null attributes
     * and style 0, so every constructor reaches the readiness check.
     */
    public NativeAdView(@NonNull Context context, NativeAdWrapper t) {
        this(context, null, t);
    }

    @Override
    public void doShow(AdContext f) {
        // Calls made before a media view or bitmap is ready do nothing, so the view is not
        // registered or shown yet.
        if (bigBitmapReady) {
            RegisteredView.Builder builder = imageInfo;
            if (builder != null) {
                setAdInfo(builder.build());
            }
            // The ad type from getAdType() is passed as the url argument of showWithUrl.
            showWithUrl(f, getAdType());
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The decoded tag marks the view, and a bitmap-less view gets a decoded solid background
        // color instead.
        imageView.setTag(StringDecoder.decode(new byte[]{}, 87));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 43)));
        }
        return imageView;
    }

    /**
     * 添加品牌来源布局
     */
    public void addBrandViews(LinearLayout parent) {
        // Without an ad item neither the source label nor the logo is added.
        if (adItem == null) return;

        //添加品牌信息
        if (!TextUtils.isEmpty(adItem.getAdSource())) {
            TextView tv = new TextView(getContext());
            tv.setId(IdRes.adSource);
            tv.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 212)));
            tv.setText(adItem.getAdSource());
            tv.setPadding(DensityUtil2.dip2px(getContext(), 5), 0, DensityUtil2.dip2px(getContext(), 5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            tv.setText(adItem.getAdSource());
            LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(tv, tParams);
        }

        //添加Logo信息
        int height = DensityUtil2.dip2px(getContext(), 15);
        ImageView ivLogo = new ImageView(getContext());
        int width = 0;
        if (adItem.getAdLogo() != null) {
            // 按Logo宽高比计算宽度
            width = height * adItem.getAdLogo().getWidth() / adItem.getAdLogo().getHeight();
            ivLogo.setImageBitmap(adItem.getAdLogo());
        } else {
            // Without a logo bitmap, the bundled default logo gets a fixed width of 30dp.
            width = DensityUtil2.dip2px(getContext(), 30);
            ivLogo.setImageResource(DrawableRes.defaultAdLogo);
        }
        ivLogo.setId(IdRes.adLogo);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, DensityUtil2.dip2px(getContext(), 15));
        lParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        parent.addView(ivLogo, lParams);
    }

    /**
     * 获取刷新时间间隔。若配置为负数，默认值为1000
     */
    public int getRefreshInterval(ReportSession adParam) {
        int duration = adParam.getIntParam(XorStringDecoder.decode(new byte[]{}, 134));
        // Only negative values are replaced, so -1 becomes 1000 while 0 is returned as 0.
        duration = duration < 0 ? 1000 : duration;
        return duration;
    }

    public String getFirstImageUrl() {
        if (adItem != null) {
            List<String> imageList = adItem.getImageList();
            // Returns the first non-empty URL in the list. Empty or null entries are skipped, and
            // if none qualifies the icon URL is returned even when it is empty.
            if (imageList != null && imageList.size() > 0) {
                for (String iamgeUrl : imageList) {
                    if (!TextUtils.isEmpty(iamgeUrl)) {
                        return iamgeUrl;
                    }
                }
            }
            return adItem.getIconUrl();
        }
        return null;
    }

    @Override
    public void showWithUrl(AdContext f, String url) {
        if (adParam != null) {
            adParam.beginSession();//开始一次新的会话
            adParam.onBackgrounded();//先调用这个函数，再判断userId是不是等于-1
            // A user id of -1 sends an ended state event instead. Otherwise onSessionStart runs
            // only when none of the four params equals its decoded value, compared
            // case-insensitively.
            if (adParam.getUserId() != -1) {
                if (!XorStringDecoder.decode(new byte[]{}, 33).equalsIgnoreCase(adParam.getParam(StringDecoder.decode(new byte[]{}, 49)))
                        && !StringDecoder.decode(new byte[]{}, 8).equalsIgnoreCase(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 228)))
                        && !XorStringDecoder.decode(new byte[]{}, 153).equalsIgnoreCase(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 84)))
                        && !StringDecoder.decode(new byte[]{}, 119).equalsIgnoreCase(adParam.getParam(StringDecoder.decode(new byte[]{}, 62)))) {
                    adParam.onSessionStart();
                }
            } else {
                ReportSession.sendStateEvent(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 172)), AdEventType.ended, adParam.getUserKey());
            }
        }

        // Failures while adding the view are logged and not rethrown. With a null context, a slot
        // host is created from the AdManager for adParam.
        try {
            if (f != null) {
                f.addADView(this, url);
            } else {
                AdManager.getAdManager().createSlotHost(adParam).addADView(this, url);
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 70), e);
        }
    }

    @Override
    public void setAdInfo(RegisteredView imageInfo) {
        try {
            // This attempt casts the layout params to FrameLayout.LayoutParams, and the next casts
            // the view to ViewGroup. Each sits in its own try, so an exception in one does not
            // stop the other.
            adItem.registerView(imageInfo, childViews, (FrameLayout.LayoutParams) imageInfo.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 212), XorStringDecoder.decode(new byte[]{}, 64), e);
        }
        try {
            adItem.registerView((ViewGroup) imageInfo.getView(), childViews, imageInfo.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 173), XorStringDecoder.decode(new byte[]{}, 27), e);
        }
    }

    @Override
    public void renderAd(AdContext f) {
        //先优先加载MediaView，若没有，加载BigBitmap，若没有，再加载网络图片
        View mediaView = adItem.getMediaView();
        if (mediaView != null) {
            // A View can have only one parent, so it is detached first; addAdView would otherwise
            // fail on an attached view.
            if (mediaView.getParent() != null)
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            bigBitmapReady = true;
            addAdView(mediaView);
        } else {
            String imageUrl = getFirstImageUrl();
            if (adItem.getBigBitmap() != null) {
                bigBitmapReady = true;
                setBitmap(adItem.getBigBitmap());
            } else if (!TextUtils.isEmpty(imageUrl)) {
                // bigBitmapReady is not set here. The callback receives this view and f, which is
                // null when called from the constructor.
                loadBitmap(imageUrl, new BitmapLoadCallback(this, f));
            } else {
                // With no media at all, a user id other than -1 reports failure details, and -1
                // sends a noImage state event.
                if (adParam.getUserId() != -1) {
                    adParam.reportFailureDetails(XorStringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 34), "", "");
                } else {
                    ReportSession.sendStateEvent(adParam.getParam(StringDecoder.decode(new byte[]{}, 18)), AdEventType.noImage, adParam.getUserKey());
                }
            }
        }


    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdWrapper t) {
        this(context, attrs, 0, t);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdWrapper t) {
        super(context, attrs, defStyleAttr, t);

        // Rendering is passed a null context, so any later image callback has no AdContext to show
        // into.
        if (isAdReady()) {
            renderAd(null);
        }

    }


    public void bindDownloadListener(TextView tv) {
        // Requires adItem to be non-null, because it is dereferenced directly.
        adItem.setDownloadListener(new ButtonDownloadListener(this, tv));
    }


    public void loadBitmap(String url, ImageLoader.ImageCallback callback) {
        // Loading goes through the shared ImageLoader, which delivers the result to the given
        // callback.
        ImageLoader.getSharedInstance().loadImage(getContext(), url, callback);
    }



}
