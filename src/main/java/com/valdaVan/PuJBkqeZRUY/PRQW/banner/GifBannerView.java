/*
 * Native ad banner that builds its view tree in code. initLayout creates a root FrameLayout with a
 * ratio content area and a horizontal button row, and reads an alpha parameter that also sets
 * showGif. isAdReady then stacks these views, adds the close button, and sizes and offsets the
 * banner from four integer parameters, so initLayout must run first. addAdView and setBitmap fill
 * the content area.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.widget2.RatioFrameLayout;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;

import app.util.Logger;

import res.DrawableRes;
import res.IdRes;

import pl.droidsonroids.gif.GifImageView;

public class GifBannerView extends NativeAdView {

    public RatioFrameLayout contentView;
    /**
     * Defaults to true, so the gif overlay is shown whenever no usable alpha parameter was read.
     */
    public boolean showGif = true;
    public FrameLayout rootLayout;
    public LinearLayout buttonRow;

    public GifBannerView(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public boolean isAdReady() {
        // Integer.parseInt throws on a missing or non-numeric parameter, and nothing here catches
        // it.
        int marginLeft = Integer.parseInt(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 239)));
        int marginTop = Integer.parseInt(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 99)));
        int width = Integer.parseInt(adParam.getParam(StringDecoder.decodeString(new byte[]{}, 19)));
        int height = Integer.parseInt(adParam.getParam(StringDecoder.decodeString(new byte[]{}, 69)));
        int margin = DensityUtil2.dp2px(this.getContext(), 2.0f);
        int closeSize = DensityUtil2.dp2px(this.getContext(), 15.0f);
        // Content height is width * 6 / 5 in integer math; for example, width 300 gives a 300 x
        // 360 content area.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        contentLayoutParams.gravity = Gravity.CENTER;
        contentLayoutParams.setMargins(margin, margin, margin, margin);
        // Children are stacked in the order they are added: content, brand row, the optional
        // full-size gif, then the close button. The gif therefore covers the content and the brand
        // row, and the close button is drawn on top of everything.
        rootLayout.addView(contentView, contentLayoutParams);
        FrameLayout.LayoutParams brandParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        brandParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(buttonRow, brandParams);
        addBrandViews(buttonRow);
        if (showGif) {
            GifImageView gifView = new GifImageView(getContext());
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setBackgroundResource(DrawableRes.gif);
            rootLayout.addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(DrawableRes.ic_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(closeView, closeParams);
        closeView.setOnClickListener(view -> close());
        // The banner takes the width and height parameters as its own size, and leftMargin and
        // topMargin shift it from its parent's top-left corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = marginLeft;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 97);
    }

    @Override
    public void initLayout() {
        rootLayout = new FrameLayout(getContext());
        contentView = new RatioFrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setId(IdRes.flt_container);
        contentView.setId(IdRes.rfl_content);
        buttonRow.setId(IdRes.ll_bottom);
        addView(rootLayout);
        // The builder finds the content and bottom areas by id, so the ids set on contentView and
        // buttonRow just above must match it. Only rootLayout goes into childViews.
        childViews.add(rootLayout);
        imageInfo = new RegisteredView.Builder(rootLayout).contentId(IdRes.rfl_content).bottomId(IdRes.ll_bottom);
        try {
            // Configured alpha in percent; a low alpha also hides the gif overlay
            String alphaValue = adParam.getParam(XorStringDecoder.decode(new byte[]{}, 244));
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 105), StringDecoder.decodeString(new byte[]{}, 57) + alphaValue);
            // Example: "30" gives 0.3, so the view is translucent and showGif becomes false. "50"
            // gives 0.5 and keeps the gif. "0" is treated as fully opaque. A missing or empty
            // value leaves both alpha and showGif untouched.
            if (alphaValue != null && !alphaValue.isEmpty()) {
                float alpha = Float.parseFloat(alphaValue) / 100f;
                if (alpha == 0.0f) {
                    alpha = 1.0f;
                }
                showGif = alpha >= 0.5f;
                setAlpha(alpha);
            }
        } catch (Exception ex) {
            // A non-numeric value ends up here, leaving the view's alpha unchanged and showGif
            // true.
            ex.printStackTrace();
        }
    }

    @Override
    public void addAdView(View adView) {
        contentView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        contentView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
