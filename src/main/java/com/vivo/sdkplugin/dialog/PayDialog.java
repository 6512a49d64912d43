/*
 * Shows one of two tip dialogs, an agreement or a payment confirmation, chosen by a params value,
 * and reports how the flow ended to AuthManager as notifyVerifyOk or notifyVerifyFailed with a
 * code. showContentDialog builds the dialog, stores it in currentDialog and attaches a cancel
 * listener that finishes the host. onShow clears the dialog's clicked flag and can end the flow
 * early with code 102. On confirm, the dialog is dismissed, a PayRequest is sent through
 * UnionSdkCore, and the returned pay info is passed to payV2, whose result decides the final
 * notify call.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseActivity {
    /**
     * Set only in showContentDialog. It stays null until that runs, and also when the type value
     * matches neither dialog.
     */
    private BaseTipDialog currentDialog;

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public void onShow() {
        BaseTipDialog baseTipDialog;
        super.onShow();
        LOG.d(XorStringDecoder.decode(new byte[]{}, 195), XorStringDecoder.decode(new byte[]{}, 161));
        baseTipDialog = this.currentDialog;
        if (baseTipDialog != null) {
            // Lets AgreementDialog's guarded right button fire again on a later show.
            baseTipDialog.resetClicked();
        }
        // TextUtils.equals returns true when both values are null or when they are equal strings.
        // On a match the host is finished and failure code 102 is reported.
        if (TextUtils.equals(this.params.get(XorStringDecoder.decode(new byte[]{}, 227)), XorStringDecoder.decode(new byte[]{}, 227))) {
            finishDialog();
            AuthManager.getInstance().notifyVerifyFailed(102);
        }
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public int getDialogType() {
        return 1;
    }

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public void showContentDialog() {
        super.showContentDialog();
        // The value may be null. String.valueOf turns null into the text "null", so hashCode below
        // cannot throw; that text matches neither hash, c stays -1, and the flow ends with code
        // 107.
        String str = this.params.get(StringDecoder.decodeString(new byte[]{}, 2));
        String decode = XorStringDecoder.decode(new byte[]{}, 92);
        StringBuilder sb = new StringBuilder();
        sb.append(decode);
        sb.append(str);
        LOG.d(XorStringDecoder.decode(new byte[]{}, 197), sb.toString());
        String str2 = String.valueOf(str);
        // string switch compiled to a hash check: 0 and 1 pick a dialog, -1 means no match
        int hashCode = str2.hashCode();
        int c = -1;
        // The hash is only a fast gate. The equals call still decides, so a different string with
        // the same hash falls through with c = -1.
        if (hashCode != 49) {
            if (hashCode == 50 && str2.equals(XorStringDecoder.decode(new byte[]{}, 198))) {
                c = 1;
            }
        } else if (str2.equals(XorStringDecoder.decode(new byte[]{}, 214))) {
            c = 0;
        }
        // c = 0 shows AgreementDialog and c = 1 shows PayConfirmDialog, each after reporting its
        // own event; any other value finishes the host and reports 107 without showing a dialog.
        if (c != 0) {
            if (c != 1) {
                finishDialog();
                AuthManager.getInstance().notifyVerifyFailed(107);
            } else {
                PayReporter.reportEvent(this.activity, XorStringDecoder.decode(new byte[]{}, 249), new String[0]);
                this.currentDialog = new PayConfirmDialog(this.activity);
            }
        } else {
            PayReporter.reportEvent(this.activity, XorStringDecoder.decode(new byte[]{}, 43), new String[0]);
            this.currentDialog = new AgreementDialog(this.activity);
        }
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            // Fires on cancel(), which covers back presses and the explicit cancel() calls. A
            // plain dismiss() does not fire it, so the host stays open until a later cancel().
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() { // from class: com.vivo.sdkplugin.dialog.PayDialog.1
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialog.this.finishDialog();
                }
            });
            this.currentDialog.show();
        }
    }

    @Override // com.vivo.unionsdk.ui.BaseActivity
    public boolean canShow() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 167), StringDecoder.decodeString(new byte[]{}, 58));
        // Adds only a log line; the decision comes entirely from the base class.
        return super.canShow();
    }

    /**
     * Wraps the single result in the String[] form that PayReporter.reportEvent takes.
     */
    public static void reportEvent(Context context, String eventId, String result) {
        PayReporter.reportEvent(context, eventId, new String[]{result});
    }

    /**
     * The right button opens a page in the browser; the left button and the back key both end the
     * flow with code 101.
     */
    public static class AgreementDialog extends BaseTipDialog {
        public AgreementDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(XorStringDecoder.decode(new byte[]{}, 102));
            setContent(StringDecoder.decodeString(new byte[]{}, 174));
            setRightButtonText(XorStringDecoder.decode(new byte[]{}, 90)).setOnClickListener(new View.OnClickListener() { // from class: com.vivo.sdkplugin.dialog.PayDialog.AgreementDialog.1
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Once a tap has gone through, later taps do nothing until onShow calls
                    // resetClicked, so the browser opens at most once per show.
                    if (AgreementDialog.this.clicked) {
                        return;
                    }
                    AgreementDialog.this.clicked = true;
                    PayDialog.reportEvent(AgreementDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 160));
                    // The cast needs the dialog to be built with an Activity; PayDialog passes its
                    // activity.
                    Helpers.openByBrowser((Activity) AgreementDialog.this.getHostContext(), XorStringDecoder.decode(new byte[]{}, 225));
                }
            });
            setLeftButtonText(XorStringDecoder.decode(new byte[]{}, 12)).setOnClickListener(new View.OnClickListener() { // from class: com.vivo.sdkplugin.dialog.PayDialog.AgreementDialog.2
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    PayDialog.reportEvent(AgreementDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 140), XorStringDecoder.decode(new byte[]{}, 216));
                    // Reports 101 before cancel(). cancel() then triggers the listener from
                    // showContentDialog, which finishes the host.
                    AuthManager.getInstance().notifyVerifyFailed(101);
                    AgreementDialog.this.cancel();
                }
            });
            LOG.d(XorStringDecoder.decode(new byte[]{}, 132), StringDecoder.decodeString(new byte[]{}, 119));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            // Dialog's default back handling cancels a cancelable dialog, so the host finishes
            // through the cancel listener, and then 101 is reported.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), StringDecoder.decodeString(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 157));
            AuthManager.getInstance().notifyVerifyFailed(101);
        }
    }

    /**
     * Confirms a payment: the right button runs the request-then-pay sequence, while the left
     * button and the back key end the flow with code 106.
     */
    public static class PayConfirmDialog extends BaseTipDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 211));
            setContent(XorStringDecoder.decode(new byte[]{}, 64));
            setRightButtonText(StringDecoder.decodeString(new byte[]{}, 163)).setOnClickListener(new View.OnClickListener() { // from class: com.vivo.sdkplugin.dialog.PayDialog.PayConfirmDialog.1
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), XorStringDecoder.decode(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 11));
                    // dismiss() rather than cancel(), so the host stays open while the request and
                    // the payment run; cancel() later finishes it.
                    dismiss();
                    PayRequest request = new PayRequest();
                    // The request carries AuthManager's params, not this host's params map.
                    request.setParams(AuthManager.getInstance().getParams());
                    UnionSdkCore.getInstance().sendCommand(request, new PayInfoCallback() { // from class: com.vivo.sdkplugin.dialog.PayDialog.PayConfirmDialog.1.1
                        @Override // com.vivo.sdkplugin.callback.PayInfoCallback
                        public void onInfo(VivoPayInfo info) {
                            // No pay info means code 105 and cancel(), which finishes the host.
                            if (info == null) {
                                AuthManager.getInstance().notifyVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            Activity ctx = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(XorStringDecoder.decode(new byte[]{}, 166), XorStringDecoder.decode(new byte[]{}, 145));
                            SdkClientManager.getInstance().getProxyClient().payV2(ctx, info, new VivoPayCallback() { // from class: com.vivo.sdkplugin.dialog.PayDialog.PayConfirmDialog.1.1.1
                                @Override // com.vivo.unionsdk.open.VivoPayCallback
                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                                    // A result of 0 reports success; any other code is passed
                                    // through unchanged, so a result of 3 becomes
                                    // notifyVerifyFailed(3).
                                    if (resultCode == 0) {
                                        AuthManager.getInstance().notifyVerifyOk();
                                    } else {
                                        AuthManager.getInstance().notifyVerifyFailed(resultCode);
                                    }
                                    // Runs after either outcome, so the host is finished only once
                                    // the payment callback arrives.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(XorStringDecoder.decode(new byte[]{}, 2)).setOnClickListener(new View.OnClickListener() { // from class: com.vivo.sdkplugin.dialog.PayDialog.PayConfirmDialog.2
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 214));
                    // Here cancel() comes before the 106 report, the reverse of the order in
                    // AgreementDialog's left button.
                    PayConfirmDialog.this.cancel();
                    AuthManager.getInstance().notifyVerifyFailed(106);
                }
            });
            LOG.d(XorStringDecoder.decode(new byte[]{}, 213), XorStringDecoder.decode(new byte[]{}, 11));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            super.onBackPressed();
            // Back has already cancelled the dialog and finished the host by this point, and then
            // 106 is reported.
            PayDialog.reportEvent(getContext(), XorStringDecoder.decode(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 109));
            AuthManager.getInstance().notifyVerifyFailed(106);
        }
    }
}
