/*
 * Builds the dialog card in code. It is a white rounded panel holding the title, the content and a
 * button row. Callers fill in text and click handling through the getters, and size the card with
 * getDefaultLayoutParams (300dp wide, height wrapping its content). With SINGLE_BUTTON the left
 * button is still created but never attached, so getLeftButton returns a view that is not shown.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The body of the SDK's tip dialogs: a title, the text, and one or two buttons, built in code. */
public class TipDialogView extends LinearLayout {
    /** Two buttons side by side, or the right one alone. */
    public enum Style {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TipDialogView(Context context) {
        this(context, Style.TWO_BUTTONS);
    }

    public TipDialogView(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // Sixteen dp in pixels: at density 2.0 this is 32px, used on all four sides.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);
        titleTextView = text(context, 18, Color.BLACK);
        contentView = text(context, 15, Color.DKGRAY);
        // Half the padding above the text and the full padding below it, which separates the text
        // from the buttons.
        contentView.setPadding(0, pad / 2, 0, pad);
        addView(titleTextView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        rightButton = button(context, Color.rgb(65, 105, 225), Color.WHITE);
        // A width of 0 with weight 1 makes the buttons share the row, so two buttons each get half
        // of it less their 4dp margins.
        LayoutParams weight = new LayoutParams(0, dp(44), 1f);
        weight.setMargins(dp(4), 0, dp(4), 0);
        if (style == Style.TWO_BUTTONS) {
            buttons.addView(leftButton, weight);
        }
        // The right button gets its own copy of the parameters because a child cannot share its
        // LayoutParams instance. It is added in both styles.
        buttons.addView(rightButton, new LayoutParams(weight));
        addView(buttons);
    }

    private int dp(float value) {
        // The int cast truncates, so 12dp at density 1.75 (21.0) gives 21, and a fractional result
        // such as 16dp at 1.33 (21.28) gives 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Static, so the constructor can use it before any field is set. setTextSize reads the size as
     * sp.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(Context context, int fill, int textColor) {
        TextView view = text(context, 16, textColor);
        view.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        // The 22dp radius is half the 44dp button height, which rounds the ends fully.
        shape.setCornerRadius(dp(22));
        view.setBackground(shape);
        return view;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
