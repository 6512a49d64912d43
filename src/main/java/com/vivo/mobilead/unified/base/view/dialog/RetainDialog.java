package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;

/** The dialog that asks a viewer who closes a reward video before the reward to stay; its choices go to the listener. */
public abstract class RetainDialog<T> extends Dialog {
    protected DialogActionListener actionListener;
    protected T data;

    public RetainDialog(Context context) {
        super(context);
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public void setData(T data) {
        this.data = data;
    }

    protected void act(int action, int x, int y) {
        dismiss();
        if (actionListener != null) {
            actionListener.onAction(action, new com.vivo.mobilead.unified.base.view.dialog.position.ClickPosition(x, y),
                    com.vivo.mobilead.model.constant.ClickSourceType.CLICK);
        }
    }
}
