/*
 * Builds a plain vertical column of three buttons, left, right and close, with no layout resource.
 * Left and right stay hidden until a listener is set on them, so a caller shows only the pay
 * methods it wires up.
 */
package com.ads.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Aldatro.R;

/** Offers another way to pay after a payment failed: two pay methods (left, right) and close. */
public class PopupDialog extends Dialog {
    private final Button close;
    private final Button left;
    private final Button right;

    public PopupDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added in this order, so close always sits last in the column.
        left = button(layout, R.string.pay_method_left);
        right = button(layout, R.string.pay_method_right);
        close = button(layout, R.string.pay_close);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        setContentView(layout);
        // The back key and outside taps do not dismiss it, so the close listener has to dismiss
        // the dialog itself or it stays open.
        setCancelable(false);
    }

    private static Button button(LinearLayout layout, int text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    public void setCloseListener(View.OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void setLeftListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        left.setVisibility(View.VISIBLE);
    }

    public void setRightListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(View.VISIBLE);
    }
}
