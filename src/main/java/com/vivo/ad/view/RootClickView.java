package com.vivo.ad.view;

import android.content.Context;

/** The click view for the ad's whole area. */
public abstract class RootClickView extends ClickableBaseView {
    public RootClickView(Context context) {
        super(context);
    }
}
