/*
 * Adapts the unified native-ad loader to the older listener. loadAd builds a ProVivoNativeAd from
 * the position id alone and registers this object as its listener. The loader's callbacks then
 * turn each AdItem2 into a NativeResponse, or turn the unified error into an AdError, for the
 * app's NativeAdListener.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAd;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered native ad, loaded through {@link ProVivoNativeAd}: the ad server's ads come back as
 * {@link NativeResponse}s for the app to draw.
 */
public class VivoNativeAd implements ProVivoNativeAdListener {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Each call builds a new loader; only the position id is carried over into AdParams.
        new ProVivoNativeAd(activity, new AdParams.Builder(params.getPositionId()).build(), this).loadAd();
    }

    @Override
    public void onAdReady(List<AdItem2> ads) {
        List<NativeResponse> responses = new ArrayList<>();
        for (AdItem2 ad : ads) {
            // Each response gets the same app listener, so it can report that ad's own events.
            responses.add(new NativeResponse(ad, listener));
        }
        listener.onADLoaded(responses);
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Only the code and message are passed on; the last two AdError arguments are null.
        listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
    }
}
