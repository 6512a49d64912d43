package com.vivo.ad.view;

import android.content.Context;

/** The click row for a plain area of the ad. */
public abstract class SimpleClickView extends ClickableLinearLayout {
    public SimpleClickView(Context context) {
        super(context);
    }
}
