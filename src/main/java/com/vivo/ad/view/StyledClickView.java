package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** A click view drawn in one of two styles: 0 a filled rounded button, any other a transparent area. */
public abstract class StyledClickView extends ClickableBaseView {
    public StyledClickView(Context context, int style) {
        super(context);
        if (style == 0) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0x45, 0x6F, 0xFF));
            bg.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
            setBackground(bg);
            setTextColor(Color.WHITE);
        }
    }
}
