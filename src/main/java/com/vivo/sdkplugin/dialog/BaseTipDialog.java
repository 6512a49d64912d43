/*
 * Builds a borderless tip dialog around a TipDialogView that has a title, a body and two buttons,
 * for subclasses to fill in. The constructor runs initContent, then bindViews, then
 * clearBackground, in that order. bindViews reads the four text views from contentView, so any
 * override of initContent must set contentView first. The public clicked flag is shared with
 * subclass click handlers, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class BaseTipDialog extends Dialog {
    /**
     * Subclass click handlers set this to ignore repeated taps; only resetClicked sets it back to
     * false.
     */
    public boolean clicked;
    /**
     * Assigned before initContent runs, so overrides of initContent can already use
     * getHostContext; subclasses cast it to Activity.
     */
    public Context context;
    public TipDialogView contentView;
    private TextView contentTextView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleTextView;

    public Context getHostContext() {
        return this.context;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public BaseTipDialog(Context context) {
        super(context);
        this.clicked = false;
        this.context = context;
        // Touches outside the window do not close the dialog; only the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        // Overrides of initContent run here, inside the super constructor, before any field of the
        // subclass is assigned.
        initContent();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        TipDialogView cview = this.contentView;
        // If contentView is null, the four views stay null: the text setters then do nothing, but
        // setLeftButtonText and setRightButtonText throw NullPointerException.
        if (cview != null) {
            this.titleTextView = cview.getTitleTextView();
            this.contentTextView = this.contentView.getContentView();
            this.leftButton = this.contentView.getLeftButton();
            this.rightButton = this.contentView.getRightButton();
        }
    }

    private void clearBackground() {
        try {
            // getIdentifier returns 0 for an unknown name; findViewById then gives null,
            // setBackgroundColor throws, and the catch leaves the default background in place.
            int id = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 180), null, null);
            View view = findViewById(id);
            view.setBackgroundColor(0);
        } catch (Exception e) {
        }
    }

    public void initContent() {
        // ColorDrawable(0) is fully transparent, so only the TipDialogView's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final TipDialogView view = new TipDialogView(this.context);
        setContentView(view, view.getDefaultLayoutParams());
        this.contentView = view;
    }

    public View getContentView() {
        return this.contentTextView;
    }

    public void setTitleText(String text) {
        TextView textView = this.titleTextView;
        if (textView != null) {
            // Html.fromHtml means tags in the text render as formatting rather than as literal
            // text.
            textView.setText(Html.fromHtml(text));
        }
    }

    public void setContent(String content) {
        TextView textView = this.contentTextView;
        if (textView != null) {
            textView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Returns the button so callers can chain setOnClickListener onto it.
     */
    public TextView setLeftButtonText(String leftText) {
        this.leftButton.setText(leftText);
        return this.leftButton;
    }

    public TextView setRightButtonText(String rightText) {
        this.rightButton.setText(rightText);
        return this.rightButton;
    }
}
