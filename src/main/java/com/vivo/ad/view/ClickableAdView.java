package com.vivo.ad.view;

import android.content.Context;

/** The click view for the ad's own body. */
public abstract class ClickableAdView extends ClickableBaseView {
    public ClickableAdView(Context context) {
        super(context);
    }
}
