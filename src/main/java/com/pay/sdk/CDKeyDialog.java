/*
 * Dialog where the user types a code and hands it to a CDKeyListener. onCreate builds the view,
 * links the submit and close images to this click handler, sizes the window to 90% of the screen
 * width and lets a touch outside close it. An empty submit shows a toast; otherwise the text goes
 * to the listener as typed, and the dialog stays open.
 */
package com.pay.sdk;

import app.crypto.XorStringDecoder;

import res.PointCalculator;
import res.ResourceHelper;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class CDKeyDialog extends Dialog implements View.OnClickListener {
    public EditText codeInput;
    public ImageView closeButton;
    public LayoutInflater inflater;
    public CDKeyListener listener;
    public String packageName;
    public ImageView submitButton;

    public CDKeyDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public void initView() {
        Context context = getContext();
        this.packageName = context.getPackageName();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(XorStringDecoder.decode(new byte[] {}, 27));
        this.inflater = layoutInflater;
        ViewGroup view = (ViewGroup) layoutInflater.inflate(PointCalculator.layoutId, (ViewGroup) null);
        this.closeButton = (ImageView) view.findViewById(ResourceHelper.closeId);
        this.codeInput = (EditText) view.findViewById(ResourceHelper.codeInputId);
        this.submitButton = (ImageView) view.findViewById(ResourceHelper.submitId);
        this.submitButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        setContentView(view);
        // A transparent window background lets the inflated layout show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Every tapped view fades in from transparent over 300 ms before its id is checked.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
        if (v.getId() == ResourceHelper.submitId) {
            String codestr = this.codeInput.getText().toString();
            if (TextUtils.isEmpty(codestr)) {
                Toast.makeText(getContext(), XorStringDecoder.decode(new byte[] {}, 12), Toast.LENGTH_SHORT).show();
                return;
            } else if (this.listener != null) {
                this.listener.startUseCDKey(codestr);
                return;
            } else {
                return;
            }
        }
        if (v.getId() == ResourceHelper.closeId) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setDialogWidth(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * percentage is a fraction: on a 1080-pixel-wide display, 0.9 gives (int) 972.0 = 972 pixels,
     * and the height wraps its content.
     */
    public void setDialogWidth(float percentage) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        double widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (widthPixels * percentage);
        window.setAttributes(lp);
    }

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }
}
