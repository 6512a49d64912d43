/*
 * Image banner inflated from a layout resource and sized by a cached status value. initLayout
 * finds the content area, image, logo and bottom row, loads the logo with Glide, and makes a tap
 * on the image close the banner. isAdReady then sizes the image, logo and banner, and may widen a
 * host ad container fetched from AdManager, storing its old width in savedWidth for close to put
 * back before the base close runs.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdManager;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class ImageBannerView extends NativeAdView {
    public View container;
    public ImageView imageView;
    public RatioFrameLayout contentView;
    public ImageView logoView;
    /**
     * Integer.MIN_VALUE marks that no container was widened, so close leaves the container alone.
     */
    public int savedWidth = Integer.MIN_VALUE;

    @Override
    public boolean isAdReady() {
        int orientation = adParam.getCachedStatus();
        int side = DensityUtil2.dp2px(getContext(), 50.0f);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Example: the default side is 50dp, giving a 300dp x 50dp banner. Status 8 uses 100dp,
        // giving a 600dp x 100dp banner and an image 20dp tall (100 / 5). Status 7 uses 80dp,
        // giving a 480dp x 80dp banner and an image 20dp tall (80 / 4). Other statuses keep the
        // image's existing height.
        if (orientation == 8) {
            side = DensityUtil2.dp2px(getContext(), 100.0f);
            layoutParams.height = side / 5;
            imageView.setLayoutParams(layoutParams);
        } else if (orientation == 7) {
            side = DensityUtil2.dp2px(getContext(), 80.0f);
            layoutParams.height = side / 4;
            imageView.setLayoutParams(layoutParams);
        }
        // The banner is six sides wide and one side tall, centered horizontally in its parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side * 6, side);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
        ViewGroup.LayoutParams layoutParams1 = logoView.getLayoutParams();
        layoutParams1.width = side * 6;
        layoutParams1.height = side;
        logoView.setLayoutParams(layoutParams1);
        // Widen the ad container if the banner does not fit; the old width is restored in close()
        View view = AdManager.getAdManager().getAdContainer(StringDecoder.decodeString(new byte[]{}, 109));
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The container is only widened, never narrowed: one already at least side * 6 wide
            // keeps its width, and savedWidth stays unset.
            if (side * 6 > params.width) {
                savedWidth = params.width;
                params.width = side * 6;
                view.setLayoutParams(params);
            }
        }
        return true;
    }

    public ImageBannerView(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public String getAdType() {
        return XorStringDecoder.decode(new byte[]{}, 34);
    }

    @Override
    public void addAdView(View adView) {
        contentView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        View view = AdManager.getAdManager().getAdContainer(XorStringDecoder.decode(new byte[]{}, 206));
        if (view != null) {
            // Restores the width only when isAdReady recorded one, then hands over to the base
            // close.
            if (savedWidth != Integer.MIN_VALUE) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = savedWidth;
                view.setLayoutParams(params);
            }
        }
        super.close();
    }

    @Override
    public void initLayout() {
        // Inflated with no parent, so the inflated root gets default layout params from addView.
        addView(container = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_image_banner, null));
        contentView = container.findViewById(IdRes.rfl_content);
        imageView = container.findViewById(IdRes.iv_content);
        LinearLayout bottomLayout = container.findViewById(IdRes.ll_bottom);
        logoView = container.findViewById(IdRes.iv_logo);
        imageInfo = new RegisteredView.Builder(container).contentId(IdRes.rfl_content).bottomId(IdRes.ll_bottom);
        contentView.setRatio(1.6f);
        contentView.setRatioMode(0);
        Glide.with(getContext()).load(DrawableRes.logo).into(logoView);
        addBrandViews(bottomLayout);
        // Both the inflated root and the content area are registered in childViews, whereas
        // GifBannerView registers only its root.
        childViews.add(container);
        childViews.add(contentView);
        imageView.setOnClickListener(new BannerClickListener2(this));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView1.setImageBitmap(bitmap);
        // Each call adds another ImageView that wraps its width and fills the content height,
        // unlike addAdView, which fills both.
        contentView.addView(imageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
