package com.vivo.ad.view;

import android.content.Context;

/** The click view for a label on the ad (such as its close text). */
public abstract class ClickableLabelView extends ClickableBaseView {
    public ClickableLabelView(Context context) {
        super(context);
    }
}
