/*
 * Builds a full-screen splash from one native ad and closes it on a skip tap or when a four-second
 * count runs out. initLayout runs from the base constructor; it stacks a weighted image container
 * over the title and action button, lays a skip label in the top right corner, and prepares a
 * CountDownTimer. Each tick of that timer rewrites the label, and its finish closes the view.
 * showWithUrl sets the label to the full count and starts the timer. close cancels the timer
 * before the base close runs, so no tick or finish reaches a released view.
 */
package com.ad.render.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.widget2.RatioFrameLayout;

import res.IdRes;

/**
 * A native ad shown as the splash: the ad's image over the whole screen with its title and action button below, and
 * a skip button that counts the seconds down; a tap on skip, or the end of the count, closes the splash.
 */
public class NativeSplashAdView extends NativeAdView {
    /**
     * Length of the count; showWithUrl divides it by 1000 for the first label, so 4000 shows 4.
     */
    public static final long SKIP_MILLIS = 4000L;
    /**
     * Created in initLayout, which the base constructor calls before this class's field
     * initializers would run; giving these fields an initializer such as null would wipe the views
     * after construction.
     */
    public RatioFrameLayout container;
    public ImageView imageView;
    public TextView skipView;
    /**
     * Made in initLayout, started by showWithUrl and cancelled by close; it must exist before
     * either is called.
     */
    public CountDownTimer countDownTimer;

    /**
     * The base constructor reads adItem.getAdParam() and then runs initLayout, so every view below
     * exists once this returns.
     */
    public NativeSplashAdView(@NonNull Context context, NativeAdWrapper adItem) {
        super(context, adItem);
    }

    @Override
    public boolean isAdReady() {
        // Has the side effect of making the view fill its parent, and it reports ready every time.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public String getAdType() {
        // adParam is the session the base constructor took from the ad item.
        return adParam.getAppChannel();
    }

    @Override
    public void initLayout() {
        Context context = getContext();
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The id lets the registered view builder find this container as the media view.
        container = new RatioFrameLayout(context);
        container.setId(IdRes.container);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView titleView = new TextView(context);
        titleView.setId(IdRes.title);
        titleView.setTextColor(Color.BLACK);
        TextView buttonView = new TextView(context);
        buttonView.setId(IdRes.actionButton);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(0xFF1E88E5);
        // Zero height with weight 1 gives the image all the height the title and button leave
        // free.
        content.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(buttonView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        skipView = new TextView(context);
        skipView.setId(IdRes.skipButton);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x99000000);
        // A tap on skip ends the splash the same way the end of the count does.
        skipView.setOnClickListener(v -> close());
        // Added after the content so it draws above the image in the top right corner.
        addView(skipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // The builder is rooted at the content only, so the skip label is not part of the
        // registered ad views.
        imageInfo = new RegisteredView.Builder(content).setMediaViewId(IdRes.container)
                .setTitleViewId(IdRes.title).setButtonViewId(IdRes.actionButton);
        // Only the image container and the action button go into childViews; the title and skip
        // label do not.
        childViews.add(container);
        childViews.add(buttonView);
        if (adItem != null) {
            titleView.setText(adItem.getTitle());
            // An empty button text falls back to the title, so the button is never left blank when
            // a title exists.
            buttonView.setText(TextUtils.isEmpty(adItem.getButtonText()) ? adItem.getTitle() : adItem.getButtonText());
            bindDownloadListener(buttonView);
        }
        countDownTimer = new CountDownTimer(SKIP_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 3999 ms left shows (3999 + 999) / 1000 = 4 and
                // 2500 ms shows 3.
                skipView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                close();
            }
        };
    }

    @Override
    public void showWithUrl(AdContext context, String url) {
        super.showWithUrl(context, url);
        // Sets the label before the timer starts, so the full count shows from the start.
        skipView.setText(String.valueOf(SKIP_MILLIS / 1000));
        countDownTimer.start();
    }

    @Override
    public void addAdView(View view) {
        // Views added here fill the container and stack above the image view.
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void close() {
        // Cancelling first stops a pending onFinish from calling close again once the base close
        // has released the view.
        countDownTimer.cancel();
        super.close();
    }
}
