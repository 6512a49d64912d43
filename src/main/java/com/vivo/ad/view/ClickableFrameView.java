package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/** The click view for a frame around the ad. */
public abstract class ClickableFrameView extends ClickableBaseView {
    public ClickableFrameView(Context context) {
        super(context);
    }

    public ClickableFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
