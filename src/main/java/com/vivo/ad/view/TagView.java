package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The ad's tag: the ad network's logo (when it is cached) and a short text, on a background. */
public class TagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        textView = new TextView(context);
        addView(logoView);
        addView(textView);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTextStyle(int sizeSp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
    }

    /** Shows the logo (hidden when there is none), its address as the logo's description, and the text. */
    public void setTagData(Bitmap logo, String logoUrl, String text, boolean showTextOnly) {
        logoView.setImageBitmap(logo);
        logoView.setContentDescription(logoUrl);
        logoView.setVisibility(logo == null || showTextOnly ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
