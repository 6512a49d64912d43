/*
 * Shows a TipDialog with a title and explanation from the caller and a single confirm button.
 * Listeners are set through chained setters. showTip2 reads mConfirmClickListener when the button
 * is tapped, runs it if present and then dismisses the dialog.
 */
package com.galdavik.views;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdavik.utils.ResourceUtils;

public class TipHelper {

    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    private Context act;

    public TipHelper(Context act) {
        this.act = act;
    }


    public void showTip2(String title, String str) {

        TipDialog dialog = new TipDialog(act);
        TextView tv_title = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 247)));
        TextView tv_explain = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 208)));
        TextView tv_confirm = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 72)));
        // The dialog is shown before its texts are set, and the views already exist because
        // TipDialog set its content view in its constructor.
        dialog.show();
        tv_title.setText(title);
        tv_explain.setHighlightColor(Color.TRANSPARENT);
        tv_explain.setMovementMethod(LinkMovementMethod.getInstance());//加上超链接跳转
        tv_explain.setText(str);
        WindowManager wm = (WindowManager) act.getSystemService(StringDecoder.decode(new byte[]{}, 46));
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The sizing matches the privacy dialog: 80% of the display width and an upward shift of
        // 15% of the display height, for example 864 wide and -288 on a 1080x1920 display.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(layoutParams);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm listener, the button only dismisses the dialog.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();

            }
        });
    }

    public void showTip(String title, String str) {

    }


    public TipHelper setCancelClickListener(OnSweetClickListener backUserListener) {
        mCancelClickListener = backUserListener;
        return this;
    }

    /**
     * Because the listener is read at tap time, it can be set after showTip2 as long as that
     * happens before the tap.
     */
    public TipHelper setConfirmClickListener(OnSweetClickListener backUserListener) {

        mConfirmClickListener = backUserListener;
        return this;
    }


    public interface OnSweetClickListener {
        void onClick();
    }

}
