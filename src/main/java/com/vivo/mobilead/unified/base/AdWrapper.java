package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

import java.util.List;

/** A public ad's load: asks the ad server through {@link AdLoader} and hands the answer to the ad's listener. */
public abstract class AdWrapper implements AdLoader.Callback {
    protected final Context context;
    protected final AdParams adParams;
    private final ProVivoNativeAdListener listener;

    protected AdWrapper(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd(AdEvent event) {
        AdLoader.load(adParams, event.getAdType(), this);
    }

    @Override
    public void onLoaded(List<AdItem2> ads) {
        listener.onAdReady(ads);
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
