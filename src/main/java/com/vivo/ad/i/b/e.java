package com.vivo.ad.i.b;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/**
 * The SDK's interstitial view (own code, under the name its callers give it): the frame an interstitial ad is drawn in
 * over the activity; the controller tracks where it is touched ({@code com.ad.controller.TouchTracker}).
 */
public class e extends VivoNativeAdContainer {
    public e(Context context) {
        super(context);
    }
}
