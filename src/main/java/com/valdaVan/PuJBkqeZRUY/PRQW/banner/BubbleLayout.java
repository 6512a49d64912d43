/*
 * Renders a native ad as three overlapping children (a content frame that holds the ad image or
 * banner, a background view and a label view) inside one root frame, and positions them from a
 * JSON layout parameter. initLayout creates the children and registers the root and its ids with a
 * RegisteredView builder. isAdReady reads the JSON, colours and sizes each child relative to the
 * box that encloses all three, then attaches the toolbar and brand views and records the children
 * in childViews. addAdView, setBitmap and isAdReady all use the fields that initLayout assigns, so
 * initLayout must run before them.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ad.render.view.NativeAdView;
import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisteredView;

import app.util.Logger;

import ids.IdRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleLayout extends NativeAdView {

    /**
     * Each of these view fields is assigned in initLayout and stays null until it runs.
     */
    public FrameLayout contentFrame;
    public View backgroundView;
    public TextView labelView;
    public FrameLayout rootFrame;
    public LinearLayout toolbar;

    /**
     * Logs the wrapper that the view was built with after the superclass constructor has stored
     * it.
     */
    public BubbleLayout(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
        Logger.logInfo(StringDecoder.decodeString(new byte[] {}, 48),
            XorStringDecoder.decode(new byte[] {}, 147) + adWrapper);
    }

    @Override
    public String getAdType() {
        // Returns a constant string that identifies this layout type.
        return XorStringDecoder.decode(new byte[] {}, 227);
    }

    @Override
    public void addAdView(View bannerView) {
        // The banner fills contentFrame and is centred, so its position comes entirely from the
        // params that isAdReady gives contentFrame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(bannerView, lp);
    }

    @Override
    public boolean isAdReady() {

        // Only JSONException is caught, so a bad or incomplete layout still leads on to the
        // toolbar setup and a true return.
        try {
            String res = adParam.getParam(StringDecoder.decodeString(new byte[] {}, 248));

            JSONObject json = new JSONObject(res);

            Logger.logInfo(StringDecoder.decodeString(new byte[] {}, 44), XorStringDecoder.decode(new byte[] {}, 100) + res);

            JSONObject layout = json.optJSONObject(StringDecoder.decodeString(new byte[] {}, 77));
            JSONArray animator = json.optJSONArray(StringDecoder.decodeString(new byte[] {}, 45));

            // Positioning runs only when the JSON has both the layout object and a non-empty
            // animator array; otherwise every child keeps the params it got in initLayout.
            if (animator != null && animator.length() > 0 && layout != null) {

                // The first animator entry describes the background view's box and colour, and an
                // optional second entry describes the label view's.
                JSONObject object = animator.optJSONObject(0);

                JSONObject bg = null;

                if (animator.length() > 1) {
                    bg = animator.optJSONObject(1);
                    if (bg != null) {
                        String color = bg.optString(XorStringDecoder.decode(new byte[] {}, 82));
                        // A colour is applied only when it is non-empty and contains the decoded
                        // marker; Color.parseColor throws IllegalArgumentException for a string it
                        // cannot parse, and the JSONException handler does not catch that.
                        if (!TextUtils.isEmpty(color) && color.contains(XorStringDecoder.decode(new byte[] {}, 72))) {
                            labelView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }

                String color = object.optString(XorStringDecoder.decode(new byte[] {}, 208));
                if (!TextUtils.isEmpty(color) && color.contains(StringDecoder.decodeString(new byte[] {}, 156))) {
                    backgroundView.setBackgroundColor(Color.parseColor(color));
                }

                // compute image position
                int imageViewLeft = object.optInt(StringDecoder.decodeString(new byte[] {}, 240));
                // optInt returns 0 for a missing key, so an absent field puts that edge or size at
                // 0.
                int imageViewTop = object.optInt(XorStringDecoder.decode(new byte[] {}, 72));
                int imageViewWidth = object.optInt(XorStringDecoder.decode(new byte[] {}, 119));
                int imageViewHeight = object.optInt(XorStringDecoder.decode(new byte[] {}, 24));
                int imageViewBottom = imageViewTop + imageViewHeight;
                int imageViewRight = imageViewLeft + imageViewWidth;

                // Without a second animator entry, the label view takes exactly the background
                // view's box.
                int labelViewTop = imageViewTop;
                int labelViewLeft = imageViewLeft;
                int labelViewRight = imageViewRight;
                int labelViewBottom = imageViewBottom;

                int labelViewWidth = imageViewWidth;
                int labelViewHeight = imageViewHeight;

                if (bg != null) {
                    labelViewLeft = bg.optInt(XorStringDecoder.decode(new byte[] {}, 109));
                    labelViewTop = bg.optInt(XorStringDecoder.decode(new byte[] {}, 105));
                    labelViewWidth = bg.optInt(XorStringDecoder.decode(new byte[] {}, 69));
                    labelViewHeight = bg.optInt(XorStringDecoder.decode(new byte[] {}, 214));
                    labelViewBottom = labelViewTop + labelViewHeight;
                    labelViewRight = labelViewLeft + labelViewWidth;
                }

                int contentViewLeft = layout.optInt(StringDecoder.decodeString(new byte[] {}, 144));
                int contentViewTop = layout.optInt(XorStringDecoder.decode(new byte[] {}, 120));
                int contentViewWidth = layout.optInt(StringDecoder.decodeString(new byte[] {}, 195));
                int contentViewHeight = layout.optInt(XorStringDecoder.decode(new byte[] {}, 246));
                int contentViewBottom = contentViewTop + contentViewHeight;
                int contentViewRight = contentViewLeft + contentViewWidth;

                // These lines take the union of the three boxes. For example, an image at left 10,
                // top 20, 100x50 (right 110, bottom 70), the same label box, and content at left
                // 0, top 30, 200x40 (right 200, bottom 70) give left 0, top 20, width 200 and
                // height 50.
                int left = Math.min(Math.min(imageViewLeft, labelViewLeft), contentViewLeft);
                int top = Math.min(Math.min(imageViewTop, labelViewTop), contentViewTop);
                int width = Math.max(Math.max(imageViewRight, labelViewRight), contentViewRight) - left;
                int height = Math.max(Math.max(imageViewBottom, labelViewBottom), contentViewBottom) - top;

                // The whole ad view is given the size of the union box and is offset by its
                // top-left corner.
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);
                lParams.topMargin = top;
                lParams.leftMargin = left;
                setLayoutParams(lParams);

                lParams = new FrameLayout.LayoutParams(
                    imageViewWidth, imageViewHeight);
                // Each child's margins are relative to the union's origin. In the example, the
                // background view gets leftMargin 10 and topMargin 0, and the content frame gets
                // leftMargin 0 and topMargin 10.
                lParams.topMargin = imageViewTop - top;
                lParams.leftMargin = imageViewLeft - left;
                backgroundView.setLayoutParams(lParams);

                lParams = new FrameLayout.LayoutParams(
                    labelViewWidth, labelViewHeight);
                lParams.topMargin = labelViewTop - top;
                lParams.leftMargin = labelViewLeft - left;
                labelView.setLayoutParams(lParams);

                lParams = new FrameLayout.LayoutParams(
                    contentViewWidth, contentViewHeight);
                lParams.topMargin = contentViewTop - top;
                lParams.leftMargin = contentViewLeft - left;
                contentFrame.setLayoutParams(lParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The toolbar goes into contentFrame at the bottom-right after the ad content, so
        // FrameLayout draws it on top.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentFrame.addView(toolbar, lParams);

        addBrandViews(toolbar);

        // These three children are appended to the inherited childViews list in this order.
        childViews.add(backgroundView);
        childViews.add(contentFrame);
        childViews.add(labelView);

        // The method returns true whatever the JSON held, as long as no unchecked exception
        // escapes.
        return true;
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView with id IdRes.imageView to contentFrame, and FIT_CENTER
        // scales the bitmap to fit while keeping its aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(IdRes.imageView);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(imageView, lp);
    }

    @Override
    public void initLayout() {
        contentFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());
        toolbar = new LinearLayout(getContext());
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Child order matters: contentFrame is added first, so backgroundView and labelView draw
        // over it. The toolbar is not added here; isAdReady places it inside contentFrame.
        rootFrame.addView(contentFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(labelView);
        addView(rootFrame,
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentFrame.setId(IdRes.contentFrame);
        backgroundView.setId(IdRes.backgroundView);
        labelView.setId(IdRes.labelView);
        // Both overlay views stay transparent unless isAdReady finds a colour for them in the
        // JSON.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setId(IdRes.toolbar);

        // The builder is stored in the inherited imageInfo field and maps the root frame to the
        // label, content and toolbar ids assigned above.
        imageInfo = new RegisteredView.Builder(rootFrame)
            .setTextViewId(IdRes.labelView)
            .setContentViewId(IdRes.contentFrame)
            .setToolbarId(IdRes.toolbar);
    }
}
