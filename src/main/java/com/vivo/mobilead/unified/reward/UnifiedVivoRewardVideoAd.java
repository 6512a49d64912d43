package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.List;

/**
 * A reward video ad: loaded from the ad server, then shown full screen in {@link RewardVideoActivity}, whose reward
 * player tells the listener of its show, click, reward and close.
 */
public class UnifiedVivoRewardVideoAd implements AdLoader.Callback {
    final AdParams params;
    final UnifiedVivoRewardVideoAdListener listener;
    MediaListener mediaListener;
    AdItem2 ad;
    Activity showingActivity;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdLoader.load(params, 9, this);
    }

    @Override
    public void onLoaded(List<AdItem2> ads) {
        if (ads == null || ads.isEmpty()) {
            onFailed(new VivoAdError(40216, ""));
            return;
        }
        ad = ads.get(0);
        listener.onAdReady();
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    /** Shows the loaded ad over the given activity. */
    public void showAd(Activity activity) {
        if (ad == null) {
            return;
        }
        RewardVideoActivity.pending = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    /** Ends the ad: its activity, if it shows, is finished. */
    public void destroy() {
        if (showingActivity != null) {
            showingActivity.finish();
            showingActivity = null;
        }
    }
}
