/*
 * Shows a one-button dialog for the complaint type passed to showWithType. Pressing the button
 * reports the complaint with the ad and source tag, then closes the dialog, which reaches any
 * DialogListener set.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.ReportUtils;

/** The ad's complaint dialog: its one button sends the complaint (of the given type) about the ad. */
public class ComplaintDialog extends Dialog {
    public interface DialogListener {
        void dismiss();

        void onShow();
    }

    private final AdItem2 ad;
    private final String sourceAppend;

    public ComplaintDialog(Context context, AdItem2 ad, String sourceAppend) {
        super(context);
        this.ad = ad;
        this.sourceAppend = sourceAppend;
    }

    /**
     * Replaces any show or dismiss listener set earlier; dismiss fires on every close, not only
     * after a complaint is sent.
     */
    public void setDialogListener(final DialogListener listener) {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    /**
     * Each call builds a fresh button and swaps the content, so the type last shown is the one
     * reported.
     */
    public void showWithType(final int type) {
        Button send = new Button(getContext());
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportComplaint(ad, type, sourceAppend);
                dismiss();
            }
        });
        setContentView(send);
        show();
    }
}
