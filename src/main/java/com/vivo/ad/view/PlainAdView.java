package com.vivo.ad.view;

import android.content.Context;
import android.widget.TextView;

/** A plain text of the ad, with no click handling of its own. */
public class PlainAdView extends TextView {
    public PlainAdView(Context context) {
        super(context);
    }
}
