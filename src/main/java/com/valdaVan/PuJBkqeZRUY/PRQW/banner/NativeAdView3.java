/*
 * Native ad view that builds its own layout and shows a creative bitmap over a background.
 * initLayout inflates a content view holding a ratio-sized media container and a logo, plus a
 * creative layout with title, description, button and icon. It fills these from the ad item and
 * registers their ids with a RegisteredView builder. setBitmap shows the bitmap centred, also uses
 * it as the icon, and keeps an RGB_565 copy as a cropped background under an overlay drawable;
 * close recycles that copy after the parent closes. initLayout must run before setBitmap or
 * addAdView, because both use the container and icon view it assigns.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.ReportSession;

import app.util.Logger;

import res.DrawableRes;
import res.LayoutRes;
import res.IdRes;

public class NativeAdView3 extends NativeAdView {
    private static final String TAG;

    /**
     * Media container that holds the background layers, the creative image and any view passed to
     * addAdView.
     */
    private RatioFrameLayout container;
    private ImageView iconView;
    private ImageView logoView;
    /**
     * RGB_565 copy made in setBitmap, owned by this view and recycled in close.
     */
    private Bitmap backgroundBitmap;
    private View contentView;
    private RelativeLayout rootLayout;
    private View.OnClickListener clickListener;

    // --- Getters / Setters ---
    public RelativeLayout getRootLayout() { return rootLayout; }

    public NativeAdView3(@NonNull Context context, NativeAdWrapper adReq) {
        super(context, adReq);
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    /**
     * Fills the container's back layers: an image, then the overlay drawable on top, both at full
     * container size. Anything added afterwards sits above them.
     */
    private void setupBackground(RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            
            ImageView imageView = createImageView(getContext(), bitmap); // Call with bitmap
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(imageView, params);
            
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            
            overlay.setImageResource(DrawableRes.ad_overlay);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(overlay, overlayParams);
        } else {
            // Without a bitmap, for example when the copy in setBitmap returns null, a placeholder
            // image and the overlay are added at once. The picture arrives later through
            // ProductImageCallback, which receives both the container and the placeholder.
            String bgUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(bgUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);
                
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                
                overlay.setImageResource(DrawableRes.ad_overlay);
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(overlay, overlayParams);
                
                loadBitmap(bgUrl, new ProductImageCallback(this, container, imageView));
            } else {
                // With neither a bitmap nor a URL, the container shows only a solid colour.
                container.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 196)));
            }
        }
        Logger.logDebug(TAG, XorStringDecoder.decode(new byte[]{}, 115));
    }

    @Override
    public String getAdType() {
        return XorStringDecoder.decode(new byte[]{}, 52);
    }

    @Override
    public void close() {
        // The parent closes first. The field is then cleared, so a second close skips recycling.
        Logger.logInfo(TAG, XorStringDecoder.decode(new byte[]{}, 212) + adParam.getUserId());
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void addAdView(View adView) {
        // The supplied view fills the media container. The icon is fetched with Glide only when an
        // icon URL is present; otherwise it keeps whatever setBitmap set.
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            Glide.with(adView.getContext()).load(adItem.getIconUrl()).into(iconView);
        }
    }

    @Override
    public void initLayout() {
        contentView = View.inflate(getContext(), LayoutRes.ad_native_content, null);
        // The builder starts on contentView with the media container id; the later setters add the
        // title, description and button ids and set the media id again.
        this.imageInfo = new RegisteredView.Builder(contentView).setMediaViewId(IdRes.ad_media_container);
        
        this.container = (RatioFrameLayout) contentView.findViewById(IdRes.ad_media_container);
        this.logoView = (ImageView) contentView.findViewById(IdRes.ad_logo);
        
        // Inflate the ad creative layout
        this.rootLayout = (RelativeLayout) View.inflate(getContext(), LayoutRes.ad_creative, null);

        TextView titleView = (TextView) rootLayout.findViewById(IdRes.ad_title);
        this.iconView = (ImageView) rootLayout.findViewById(IdRes.ad_icon);
        // builder re-reads the same imageInfo each time, so every setter configures one shared
        // builder.
        RegisteredView.Builder builder = this.imageInfo;
        builder.setTitleViewId(IdRes.ad_title);
        
        TextView descView = (TextView) rootLayout.findViewById(IdRes.ad_desc);
        builder = this.imageInfo;
        builder.setDescViewId(IdRes.ad_desc);
        
        TextView buttonView = (TextView) rootLayout.findViewById(IdRes.ad_button);
        builder = this.imageInfo;
        builder.setButtonViewId(IdRes.ad_button);
        builder = this.imageInfo;
        builder.setMediaViewId(IdRes.ad_media_container);

        titleView.setText(adItem.getTitle());
        descView.setText(adItem.getDesc());
        buttonView.setText(adItem.getButtonText());

        // These three views go into childViews, which the parent class holds.
        this.childViews.add(titleView);
        this.childViews.add(descView);
        this.childViews.add(buttonView);

        // The logo is set only when the ad item supplies one.
        if (adItem.getAdLogo() != null) {
            logoView.setImageBitmap(adItem.getAdLogo());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only contentView is added to this view, centred and filling it.
        addView(contentView, params);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The creative image gets the ad_image id and is added last, so it sits above the
        // background layers.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(IdRes.ad_image);

        // icon
        this.iconView.setImageBitmap(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        
        float maxW = 150.0F;
        float maxH = 150.0F;
        
        // A bitmap under 150 in either dimension keeps its pixel size instead of filling the
        // container. A 120×400 bitmap gets params of 120×400, while a 300×200 one fills the
        // container.
        if (width < (int)maxW || height < (int)maxH) {
            params.width = width;
            params.height = height;
        }
        
        // Only this copy is recycled later. The caller's bitmap still backs the image and icon
        // views, so it is left alone.
        this.backgroundBitmap = bitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        // The background is added before the image view, so it ends up underneath.
        setupBackground(this.container, this.backgroundBitmap);
        this.container.addView(imageView, params);
    }

    // --- Getters / Setters ---
    public static Bitmap getBackgroundBitmap(NativeAdView3 view) {
        return view.backgroundBitmap;
    }

    /**
     * getAdData and getAdInfo both return the same adParam.
     */
    public static ReportSession getAdData(NativeAdView3 view) {
        return view.adParam;
    }

    public static ReportSession getAdInfo(NativeAdView3 view) {
        return view.adParam;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Replaces the stored copy without recycling the old one, then returns the new value.
     */
    public static Bitmap setBackgroundBitmap(NativeAdView3 view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    static {
        TAG = "";
    }



}
