package com.vivo.ad.view;

import android.content.Context;

/** The click view for the ad's info line. */
public abstract class ClickableInfoView extends ClickableBaseView {
    public ClickableInfoView(Context context) {
        super(context);
    }
}
