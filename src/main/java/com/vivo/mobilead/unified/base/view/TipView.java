/*
 * Shows at most one toast at a time by cancelling the previous one before showing the next.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** A short tip over the player (a toast). */
public class TipView {
    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void show(String text) {
        dismiss();
        // Null or empty text only dismisses the current tip.
        if (!TextUtils.isEmpty(text)) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            // Cleared so that later dismiss calls do nothing.
            toast = null;
        }
    }
}
