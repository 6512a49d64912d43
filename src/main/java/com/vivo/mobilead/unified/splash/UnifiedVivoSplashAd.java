package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * A splash ad: {@link #loadAd} asks the ad server within the params' fetch timeout; a loaded ad is handed to the
 * listener as a view (its image, title and button in the SDK's click widgets), shown once it is attached, clickable,
 * skippable, and over after {@link #SHOW_MS}.
 */
public class UnifiedVivoSplashAd implements AdLoader.Callback {
    static final long SHOW_MS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdLoader.load(params, 2, this);
    }

    @Override
    public void onLoaded(List<AdItem2> ads) {
        AdItem2 ad = ads.get(0);
        VivoNativeAdContainer view = new VivoNativeAdContainer(activity);
        Runnable timeOver = listener::onAdTimeOver;
        view.showAd(ad, ad.getImageInfo() == null ? null : ad.getImageInfo().getUrl(), (v, event) -> listener.onAdClick());
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            view.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                v.postDelayed(timeOver, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdReady(view);
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
