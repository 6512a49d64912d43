/*
 * Forwards both load results to the wrapped listener, adding nothing and changing nothing.
 */
package com.vivo.mobilead.unified.vnative;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/** Hands a native ad's load results on to the app's listener. */
public class NativeAdListenerProxy implements ProVivoNativeAdListener {
    private final ProVivoNativeAdListener listener;

    public NativeAdListenerProxy(ProVivoNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdReady(List<AdItem2> ads) {
        // The list goes on as given. If the listener passed in was null, each call throws here.
        listener.onAdReady(ads);
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
