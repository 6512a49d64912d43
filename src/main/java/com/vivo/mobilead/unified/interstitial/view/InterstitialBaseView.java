package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;

import com.vivo.ad.view.ClickableBaseView;

/** The base of an interstitial ad's click areas. */
public abstract class InterstitialBaseView extends ClickableBaseView {
    public InterstitialBaseView(Context context) {
        super(context);
    }
}
