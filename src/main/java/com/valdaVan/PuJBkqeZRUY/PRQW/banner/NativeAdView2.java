package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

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

/**
 * Native ad view for an alternative template type.
 * 
 * Shows a ratio media container with a background image and overlay,
 * the title, description and action button, a button that appears after
 * a delay, and a repeating scale animation.
 * 
 * The layout is picked from the session's cached status (16 or 17);
 * any other value falls back to 16.
 */
public class NativeAdView2 extends NativeAdView {

    /** Layout resource ID picked from the screen type */
    public int layoutResId;
    
    /** Container for the ad content and image */
    public RatioFrameLayout container;
    
    /** Main content view inflated from layout */
    public View contentView;
    
    /** TextView for displaying ad title */
    public TextView titleView;
    
    /** TextView for displaying ad description */
    public TextView descView;
    
    /** TextView for displaying action button text */
    public TextView buttonView;
    
    /** Button that is shown after a delay */
    public ImageView skipButton;
    
    /** Cached bitmap for background rendering */
    public Bitmap cachedBitmap;
    
    /** Screen type from the session (16 or 17) */
    public int screenType;
    
    /** Horizontal row placed in the bottom right corner of the container */
    public LinearLayout buttonRow;

    /**
     * Constructor for NativeAdView2
     * 
     * @param context The Android context
     * @param adItem The native ad data to display
     */
    public NativeAdView2(@NonNull Context context, @NonNull NativeAdWrapper adItem) {
        super(context, adItem);
    }

    @Override
    public boolean isAdReady() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public String getAdType() {
        return XorStringDecoder.decode(new byte[]{}, 163);
    }

    @Override
    public void close() {
        super.close();
        
        // Clean up cached bitmap
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Fixes button text formatting for screen type 16
     * Inserts a separator after the second character of 4-character button text
     * 
     * @param text The original button text
     * @return The formatted text
     */
    public final String fixButtonText(String text) {
        if (!TextUtils.isEmpty(text) && 
            text.length() == 4 && 
            screenType == 16) {
            
            String firstPart = text.substring(0, 2);
            String secondPart = text.substring(2);
            return firstPart + XorStringDecoder.decode(new byte[]{}, 0) + secondPart;
        }
        return text;
    }

    /**
     * Adds the ad content view to the container with background and brand views
     * 
     * @param adView The main ad content view
     */
    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        
        // Set the container ratio
        RatioFrameLayout container = this.container;
        float ratio = 1.6f;
        container.setRatio(ratio);
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 119) + 1.6f);
        
        // Setup background with bitmap if available
        setupBackground(container, adItem.getBigBitmap());
        
        // Add the ad content view
        if (adView instanceof ConstraintLayout) {
            container.addView(adView);
        } else {
            container.addView(adView, layoutParams);
        }
        
        // Add the row at the bottom right corner
        FrameLayout.LayoutParams buttonRowParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        buttonRowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, buttonRowParams);
        
        // Add brand views to the row
        addBrandViews(buttonRow);
    }

    /**
     * Sets up the background for the container with an image overlay
     * 
     * @param container The frame layout to add background to
     * @param bitmap Optional bitmap to use as background
     */
    public final void setupBackground(RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            // Use provided bitmap as background
            ImageView bgImageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(bgImageView, bgParams);
            
            // Add overlay
            ImageView overlayImageView = new ImageView(getContext());
            overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImageView.setImageResource(DrawableRes.backgroundOverlay);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(overlayImageView, overlayParams);
            
        } else {
            // Load background from first image URL
            String imageUrl = getFirstImageUrl();
            
            if (!TextUtils.isEmpty(imageUrl)) {
                // Create image view for background
                ImageView bgImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
                container.addView(bgImageView, bgParams);
                
                // Add overlay
                ImageView overlayImageView = new ImageView(getContext());
                overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayImageView.setImageResource(DrawableRes.backgroundOverlay);
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
                container.addView(overlayImageView, overlayParams);
                
                // Load image from URL
                loadBitmap(
                    imageUrl,
                    new ImageLoadCallback2(this, container, bgImageView)
                );
                
            } else {
                // Use default background color
                container.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 6)));
            }
        }
        
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 5));
    }

    /**
     * Initializes the main layout components and views
     */
    @Override
    public void initLayout() {
        // Inflate the layout for the screen type
        initLayout2();
        
        // Register the ad's view ids
        RegisteredView.Builder viewBuilder = new RegisteredView.Builder(contentView);
        imageInfo = viewBuilder.actionButtonId(IdRes.actionButton)
            .mediaId(IdRes.media)
            .brandRowId(IdRes.brandRow)
            .titleId(IdRes.title)
            .descId(IdRes.desc);
        
        // Initialize view references
        skipButton = (ImageView) findViewById(IdRes.skipButton);
        buttonRow = new LinearLayout(getContext());
        titleView = (TextView) findViewById(IdRes.title);
        container = (RatioFrameLayout) findViewById(IdRes.media);
        descView = (TextView) findViewById(IdRes.desc);
        buttonView = (TextView) findViewById(IdRes.actionButton);
        
        // Configure button row layout
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(IdRes.brandRow);
        
        // Add views to child views list
        childViews.add(contentView);
        childViews.add(container);
        childViews.add(buttonView);
        
        // Set description text
        String desc = TextUtils.isEmpty(adItem.getDesc()) ? "" : adItem.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }
        
        // Set button text
        String buttonText = adItem.getButtonText();
        buttonText = !TextUtils.isEmpty(buttonText) ? 
            fixButtonText(buttonText) : fixButtonText(XorStringDecoder.decode(new byte[]{}, 231));
        buttonView.setText(buttonText);
        
        // Set title if available
        if (titleView != null) {
            String title = !TextUtils.isEmpty(adItem.getTitle()) ?
                adItem.getTitle() : XorStringDecoder.decode(new byte[]{}, 159);
            titleView.setText(title);
            childViews.add(titleView);
        }
        
        // Setup click listeners and download tracking
        setupListeners(buttonView);
        
        // Initially hide skip button until delay elapses
        skipButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the view, delays the skip button and starts the scale animation
     */
    @Override
    public void showWithUrl(AdContext adManager, String url) {
        super.showWithUrl(adManager, url);
        
        // Show the skip button now or after the session's delay
        int refreshInterval = getRefreshInterval(adParam);
        if (refreshInterval > 0) {
            new Handler().postDelayed(
                new ShowViewTask(this),
                refreshInterval
            );
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }
        
        // Setup repeating scale animation
        View pulseView = contentView.findViewById(IdRes.pulseView);
        float[] scaleValues = new float[]{1.0f, 0.8f, 1.0f};
        
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator scaleX = ObjectAnimator.ofFloat(
            pulseView,
            StringDecoder.decodeString(new byte[]{}, 165),
            scaleValues
        );
        ValueAnimator scaleY = ObjectAnimator.ofFloat(
            pulseView,
            XorStringDecoder.decode(new byte[]{}, 136),
            scaleValues
        );
        
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;
        animatorSet.start();
    }

    /**
     * Picks the screen type and layout resource, then inflates the layout
     */
    public final void initLayout2() {
        int cachedStatus = adParam.getCachedStatus();
        screenType = cachedStatus;
        
        switch (cachedStatus) {
            case 16:
                layoutResId = LayoutRes.nativeAdLayout;
                break;
                
            case 17:
                layoutResId = LayoutRes.nativeAdLayoutAlt;
                break;
                
            default:
                // Fall back to type 16
                screenType = 16;
                adParam.putParam(
                    StringDecoder.decodeString(new byte[]{}, 57),
                    StringDecoder.decodeString(new byte[]{}, 48)
                );
                layoutResId = LayoutRes.nativeAdLayout;
        }
        
        // Inflate and add the layout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        
        addView(
            LayoutInflater.from(getContext()).inflate(layoutResId, null),
            layoutParams
        );
        
        // Set up background color
        setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 175)));
        
        // Reference the inflated content view
        contentView = findViewById(IdRes.content);
    }

    /**
     * Sets a bitmap as the ad image
     * 
     * @param bitmap The bitmap to set
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Create image view for the bitmap
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(IdRes.adImage);
        
        // Configure layout parameters
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        imageParams.gravity = Gravity.CENTER;
        
        // Keep an RGB_565 copy for the background
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        
        // Setup background
        setupBackground(container, cachedBitmap);
        
        // Add image to container
        container.addView(imageView, imageParams);
        
        // Add button row at corner
        FrameLayout.LayoutParams buttonRowParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        buttonRowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, buttonRowParams);
        
        // Add brand views
        addBrandViews(buttonRow);
    }

    /**
     * Sets up all click and layout listeners for interactive elements
     * 
     * @param buttonView The action button TextView
     */
    public final void setupListeners(TextView buttonView) {
        // Main view click listener
        setOnClickListener(new ClickHandler(this));
        
        // Download listener
        adItem.setDownloadListener(
            new DownloadStatusListener(this, buttonView)
        );
        
        // Global layout listener on the content view
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutSizeListener(this)
        );
        
        // Skip button click listener
        skipButton.setOnClickListener(new ButtonAdClickListener(this));
    }

    // Static accessors

    public static NativeAdWrapper getAdData(NativeAdView2 view) {
        return view.adItem;
    }

    public static Bitmap setCachedBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getSkipButton(NativeAdView2 view) {
        return view.skipButton;
    }

    public static NativeAdWrapper adDataOf(NativeAdView2 view) {
        return view.adItem;
    }

    public static ReportSession getSession(NativeAdView2 view) {
        return view.adParam;
    }

    public static NativeAdWrapper readAdData(NativeAdView2 view) {
        return view.adItem;
    }

    public static NativeAdWrapper accessAdData(NativeAdView2 view) {
        return view.adItem;
    }

    public static View getContentView(NativeAdView2 view) {
        return view.contentView;
    }

    public static String formatButtonText(NativeAdView2 view, String text) {
        return view.fixButtonText(text);
    }

    public static ReportSession sessionOf(NativeAdView2 view) {
        return view.adParam;
    }

}
