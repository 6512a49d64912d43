package com.vivo.ad.view;

import android.content.Context;

/** The click view for a plain area of the ad. */
public abstract class SimpleClickView extends ClickableBaseView {
    public SimpleClickView(Context context) {
        super(context);
    }
}
