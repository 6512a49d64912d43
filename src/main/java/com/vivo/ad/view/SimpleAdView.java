package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/** A plain image of the ad, with no click handling of its own. */
public class SimpleAdView extends ImageView {
    public SimpleAdView(Context context) {
        super(context);
    }
}
