/*
 * Collects an ad, a source suffix and show and dismiss listeners through chained setters, then
 * show() builds a ComplaintDialog from them, places its window and displays it. The setters only
 * store fields that show() reads when it builds the dialog, so they must run before show(). Later
 * setter calls leave a dialog that was already returned unchanged.
 */
package com.vivo.ad.feedback.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.ComplaintDialog;

/** Builds the ad's feedback dialog (its complaint dialog) at the given gravity and vertical offset (px). */
public class FeedbackDialogBuilder {
    private final Context context;
    private AdItem2 ad;
    private String sourceAppend;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public FeedbackDialogBuilder(Context context) {
        this.context = context;
    }

    public FeedbackDialogBuilder setAd(AdItem2 ad) {
        this.ad = ad;
        return this;
    }

    public FeedbackDialogBuilder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public FeedbackDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public FeedbackDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public ComplaintDialog show(int gravity, float offset) {
        ComplaintDialog dialog = new ComplaintDialog(context, ad, sourceAppend);
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        // Without a window, gravity and offset are skipped and the dialog still shows, at its
        // default place.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // The float offset is rounded to whole pixels, so 12.6f becomes 13 and 12.4f becomes
            // 12. Android reads y relative to the edge that gravity names.
            params.y = Math.round(offset);
            window.setAttributes(params);
        }
        dialog.showWithType(0);
        return dialog;
    }
}
