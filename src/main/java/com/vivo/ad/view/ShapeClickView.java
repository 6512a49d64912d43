package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** A click view with a shape: a rectangle (style 0) or an oval, or a rectangle with the given corner radii. */
public abstract class ShapeClickView extends ClickableBaseView {
    public ShapeClickView(Context context, int style) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(style == 0 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        bg.setColor(Color.argb(0x80, 0, 0, 0));
        setBackground(bg);
    }

    public ShapeClickView(Context context, float[] ratios) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadii(ratios);
        bg.setColor(Color.argb(0x80, 0, 0, 0));
        setBackground(bg);
    }
}
