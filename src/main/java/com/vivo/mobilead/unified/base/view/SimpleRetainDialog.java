/*
 * Builds a vertical column of buttons as the dialog's content; each button reports its action code
 * and its current position through act.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;

/** The plain retain dialog: close the ad (501) or keep watching (502). */
public class SimpleRetainDialog extends RetainDialog<AdItem2> {
    protected final LinearLayout content;

    public SimpleRetainDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls sets the column order, cancel text first and ok second; a
        // subclass can add more buttons below them.
        addButton(android.R.string.cancel, 501);
        addButton(android.R.string.ok, 502);
        setContentView(content);
        // Not cancelable, so the back key cannot dismiss it.
        setCancelable(false);
    }

    protected Button addButton(int text, final int action) {
        final Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the button's X and Y within its parent, cast to int and read at
                // click time.
                act(action, (int) button.getX(), (int) button.getY());
            }
        });
        content.addView(button);
        return button;
    }
}
