package com.vivo.mobilead.unified.base.m.view;

import android.content.Context;
import android.view.View;

/** The Android view of a colour node: a plain area of its colour, at its alpha. */
public class NativeColorImpl extends View {
    public NativeColorImpl(Context context) {
        super(context);
    }

    public void applyBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void applyAlpha(float alpha) {
        setAlpha(alpha);
    }
}
