/*
 * Shows a single-button dialog whose button ends the current process, with its message taken from
 * params. canShow returns true in every case, and showContentDialog builds a KillProcessDialog and
 * shows it without keeping a reference. Outside touches and the back key do nothing, so the dialog
 * has no way to be dismissed from the user's side.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ReminderDialog extends BaseActivity {
    @Override // com.vivo.unionsdk.ui.BaseActivity
    public void onHide() {
        super.onHide();
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public void onShow() {
        super.onShow();
        LOG.d(XorStringDecoder.decode(new byte[]{}, 228), XorStringDecoder.decode(new byte[]{}, 1));
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public int getDialogType() {
        return 1;
    }

    public ReminderDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public void showContentDialog() {
        super.showContentDialog();
        // The value may be null or empty; KillProcessDialog falls back to a default message in
        // that case.
        String str = this.params.get(XorStringDecoder.decode(new byte[]{}, 11));
        new KillProcessDialog(this.activity, str).show();
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public boolean canShow() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 18));
        // Returns true without calling the base check, unlike PayDialog, which defers to super.
        return true;
    }

    public static class KillProcessDialog extends BaseTipDialog {
        public String message;

        public KillProcessDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override // com.vivo.sdkplugin.dialog.BaseTipDialog
        public void initContent() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            final TipDialogView view = new TipDialogView(getHostContext(), TipDialogView.Style.SINGLE_BUTTON);
            setContentView(view, view.getDefaultLayoutParams());
            this.contentView = view;
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 9));
            // TextUtils.isEmpty covers both null and "", and either one gets the default text.
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder.decodeString(new byte[]{}, 10);
            }
            setContent(this.message);
            View content = getContentView();
            // Because getContentView may return null, and instanceof is false for null, the
            // padding step is skipped in that case.
            if (content instanceof TextView) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 dp becomes 32 px at density 2.0;
                // only the left side is padded.
                content.setPadding((int) TypedValue.applyDimension(1, 16.0f, getHostContext().getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decodeString(new byte[]{}, 178)).setOnClickListener(new View.OnClickListener() { // from class: com.vivo.sdkplugin.dialog.ReminderDialog.KillProcessDialog.1
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Ends the process at once, with no report or callback first.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
        }
    }
}
