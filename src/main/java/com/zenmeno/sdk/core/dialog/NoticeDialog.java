/*
 * A modal dialog that inflates a fixed layout and closes when its text view is tapped. That tap
 * stores a true flag through PrefsStore, logs an analytics event with device info, and then
 * dismisses the dialog. Every constructor ends in initView, so the same content and non-cancelable
 * setup apply whatever theme or cancel listener is passed.
 */
package com.zenmeno.sdk.core.dialog;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import app.crypto.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talmetec.Analytics;

import app.util.PrefsStore;

public class NoticeDialog extends Dialog {

    public NoticeDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public NoticeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public void initView(){
        // Inflated with a null parent, so the layout's root view gets no layout params from a
        // container.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layoutDialog, null);

        view.findViewById(ViewIds.textContent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is written before the event is sent and the dialog dismissed, so the
                // flag is stored even if later steps fail.
                PrefsStore.putBoolean2(StringDecoder.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 83), true);

                Analytics.trackEventWithDeviceInfo(StringDecoder.decodeString(new byte[]{}, 58));

                dismiss();
            }
        });

        // Back presses and outside touches can't cancel the dialog, which leaves the tap handler
        // above as its own way to close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(view);
    }
}
