/*
 * Loads a single ad, keeps it, and builds the floating icon from it only when showAd is called.
 * The shown view is also the key for destroy, which takes it off its parent. Since the ad itself
 * is kept, the same loaded ad can be shown again after a destroy.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * A floating icon ad: loaded from the ad server, then shown over an activity at the given margins (its icon, title and
 * button in the SDK's click widgets) until closed.
 */
public class UnifiedVivoFloatIconAd implements AdLoader.Callback {
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private VivoNativeAdContainer iconView;
    private AdItem2 ad;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(params, 4, this);
    }

    @Override
    public void onLoaded(List<AdItem2> ads) {
        // Only the first ad is kept. An empty list makes get(0) throw, so onAdReady is reached
        // only with at least one ad.
        ad = ads.get(0);
        listener.onAdReady();
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity activity, int x, int y) {
        // Calling this before a load has succeeded does nothing, and the listener hears nothing.
        if (ad == null) {
            return;
        }
        // Takes any icon shown before off the screen, so a second showAd leaves exactly one icon
        // up.
        destroy();
        iconView = new VivoNativeAdContainer(activity);
        // Clicks on both the image area and the button reach onAdClick; the click event itself is
        // not passed on.
        iconView.showAd(ad, ad.getIconUrl(), (v, event) -> listener.onAdClick());
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        // The close mark only tells the listener. The icon stays on screen until destroy is
        // called.
        close.setOnClickListener(v -> listener.onAdClose());
        iconView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margins are pixels from the top-left of the activity's content view; for example, x
        // 40 and y 100 place the icon 40 px from the left and 100 px from the top.
        lp.setMargins(x, y, 0, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        // Safe to call with nothing shown. The ad is kept, so showAd can put a new icon up
        // afterwards.
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
