/*
 * A full-screen popup native ad. initLayout builds the view tree and registers its ids with a
 * RegisteredView.Builder, so the ad's title, description, button and media are found by id.
 * renderAd fills the image, doShow posts a ShowViewRunnable3 after a delay, and setBitmap refits
 * the image frame to the picture's shape. The static accessors at the end expose fields and the
 * session to helper classes such as the click listeners and runnables, which receive this view in
 * their constructors.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisteredView;
import com.ad.render.view.NativeAdView;
import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;
import com.widget2.RatioFrameLayout;

import java.util.List;

import res.DrawableRes;
import res.IdRes;

/**
 * The popup ad: a dimmed screen with a panel that holds the ad's image (in a ratio frame), its title, description
 * and action button, and a close button. Clicks on the dimmed screen are ignored. Its content shows after the
 * session's delay. As one of two popups ({@link SplashAdView2}) it tells its owner when it closes; while the other
 * is still open it only takes itself down.
 */
public class AdPopupView extends NativeAdView {
    public View rootView;
    public LinearLayout contentView;
    public LinearLayout contentContainer;
    public RatioFrameLayout imageContainer;
    public ImageView imageView;
    public TextView actionButton;
    public ImageView closeButton;
    public OffsetCalculator listener;
    public int displayCount;

    public AdPopupView(@NonNull Context context, NativeAdWrapper adItem) {
        super(context, adItem);
    }

    @Override
    public boolean isAdReady() {
        // Fills the parent as a side effect of the check, which always reports ready.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public String getAdType() {
        // The instance method gives the session's app channel; the static getAdType below gives
        // its cached status instead.
        return adParam.getAppChannel();
    }

    @Override
    public void initLayout() {
        Context context = getContext();
        rootView = this;
        // ARGB black with alpha 0x99, about 60% opaque, over the screen behind.
        setBackgroundColor(0x99000000);
        setOnClickListener(new DialogClickListener(this));
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Invisible rather than gone, so the text and button keep their space in the panel before
        // they are shown.
        contentContainer.setVisibility(View.INVISIBLE);
        imageContainer = new RatioFrameLayout(context);
        imageContainer.setId(IdRes.mediaContainer);
        // A default width-to-height ratio until setBitmap replaces it with the picture's own.
        imageContainer.setRatio(1.6f);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView titleView = new TextView(context);
        titleView.setId(IdRes.title);
        titleView.setTextColor(Color.BLACK);
        TextView descView = new TextView(context);
        descView.setId(IdRes.desc);
        descView.setTextColor(Color.DKGRAY);
        actionButton = new TextView(context);
        actionButton.setId(IdRes.actionButton);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(0xFF1E88E5);
        closeButton = new ImageView(context);
        closeButton.setId(IdRes.closeButton);
        closeButton.setImageResource(DrawableRes.ic_close);
        closeButton.setOnClickListener(new ToggleClickListener(this));
        if (adItem != null) {
            titleView.setText(adItem.getTitle());
            // An empty description falls back to the title, so the second line repeats the title
            // rather than staying blank.
            descView.setText(TextUtils.isEmpty(adItem.getDesc()) ? adItem.getTitle() : adItem.getDesc());
            actionButton.setText(adItem.getButtonText());
        }
        contentContainer.addView(titleView);
        contentContainer.addView(descView);
        contentContainer.addView(actionButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        contentView.addView(imageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.addView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // These ids must match the setId calls above; changing one side alone leaves that part
        // unbound.
        imageInfo = new RegisteredView.Builder(contentView).setMediaViewId(IdRes.mediaContainer)
                .setTitleViewId(IdRes.title).setDescViewId(IdRes.desc).setButtonViewId(IdRes.actionButton);
        childViews.add(imageContainer);
        childViews.add(actionButton);
        childViews.add(contentView);
        // Runs before each draw of the image frame, once its size is known.
        imageContainer.getViewTreeObserver().addOnPreDrawListener(new WidthAdjuster(this, imageContainer));
        if (adItem != null) {
            // Only with an ad item, since the button's download state comes from it.
            bindDownloadListener(actionButton);
        }
    }

    /** The ad's decoded image, else its first image by URL into the image container. */
    @Override
    public void renderAd(AdContext context) {
        // A decoded bitmap wins; a URL load starts only when there is no bitmap and the first URL
        // is non-empty, and otherwise the image stays empty.
        if (adItem.getBigBitmap() != null) {
            setBitmap(adItem.getBigBitmap());
        } else if (!TextUtils.isEmpty(getFirstImageUrl())) {
            loadBitmap(getFirstImageUrl(), new DetailImageCallback(this, imageContainer, imageView));
        }
    }

    @Override
    public void doShow(AdContext context) {
        // Set before super.doShow runs, so the base class already sees the image as ready.
        bigBitmapReady = true;
        super.doShow(context);
        int delay = getRefreshInterval(adParam);
        // The interval is used as a postDelayed delay in milliseconds; the runnable gets this
        // view.
        postDelayed(new ShowViewRunnable3(this), delay);
    }

    @Override
    public void addAdView(View view) {
        // An ad-supplied view fills the image frame on top of the image view.
        imageContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Stored on the ad item too, so getBitmap and getBigBitmap return it later.
        adItem.setBigBitmap(bitmap);
        imageView.setImageBitmap(bitmap);
        if (bitmap != null && bitmap.getHeight() > 0) {
            // A 1200x750 picture gives 1200/750 = 1.6. A null bitmap or zero height keeps the old
            // ratio, which also avoids dividing by zero.
            imageContainer.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        }
    }

    /** Takes this popup down and marks its session finished, without closing a pair it belongs to. */
    public void release(int code) {
        // The session is marked finished before the view is released; the code is not used.
        adParam.markFinished();
        release();
    }

    public void setListener(OffsetCalculator listener) {
        this.listener = listener;
    }

    public List<View> getViews() {
        return childViews;
    }

    public RatioFrameLayout getImageContainer() {
        return imageContainer;
    }

    public TextView getActionButton() {
        return actionButton;
    }

    /** The panel's backdrop: the ad's image, when it has one. */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap leaves the panel's white background as it was.
        if (bitmap != null) {
            contentView.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public AdPopupView getViewFinder() {
        return this;
    }

    public Bitmap getBitmap() {
        return adItem.getBigBitmap();
    }

    public ReportSession getAdController() {
        return adParam;
    }

    public ReportSession getController() {
        return adParam;
    }

    public NativeAdWrapper getConfig() {
        return adItem;
    }

    public static int getDisplayCount(AdPopupView view) {
        return view.displayCount;
    }

    public static int incrementDisplayCount(AdPopupView view) {
        // Post-increment: the first call returns 0 and leaves the count at 1.
        return view.displayCount++;
    }

    public static View getContentView(AdPopupView view) {
        return view.contentView;
    }

    public static View getContentContainer(AdPopupView view) {
        return view.contentContainer;
    }

    public static int getAdType(AdPopupView view) {
        // The cached status, not the channel that the instance getAdType returns.
        return view.adParam.getCachedStatus();
    }

    public static View getRootView(AdPopupView view) {
        return view.rootView;
    }

    public static OffsetCalculator getListener(AdPopupView view) {
        return view.listener;
    }

    public static ReportSession getHelper(AdPopupView view) {
        return view.adParam;
    }

    public static Bitmap setBigBitmap(AdPopupView view, Bitmap bitmap) {
        // Goes through setBitmap, so the ratio is refitted too; returns the same bitmap for
        // chaining.
        view.setBitmap(bitmap);
        return bitmap;
    }

    public static Bitmap getBigBitmap(AdPopupView view) {
        return view.adItem.getBigBitmap();
    }
}
