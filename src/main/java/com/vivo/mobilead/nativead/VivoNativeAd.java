package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/** A self-rendered native ad: the ad server's ads come back as {@link NativeResponse}s for the app to draw. */
public class VivoNativeAd implements AdLoader.Callback {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(new AdParams.Builder(params.getPositionId()).build(), 5, this);
    }

    @Override
    public void onLoaded(List<AdItem2> ads) {
        List<NativeResponse> responses = new ArrayList<>();
        for (AdItem2 ad : ads) {
            responses.add(new NativeResponse(ad, listener));
        }
        listener.onADLoaded(responses);
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
    }
}
