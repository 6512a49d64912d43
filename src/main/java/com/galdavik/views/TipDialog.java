/*
 * A dialog for TipHelper that themes its context with a style resolved by name and sets a layout
 * resolved by name. It ignores back presses and outside taps, so only code such as a button
 * handler closes it.
 */
package com.galdavik.views;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Dialog;
import android.content.Context;

import com.galdavik.utils.ResourceUtils;

public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        int rs = ResourceUtils.getStyleId(getContext(), XorStringDecoder.decode(new byte[]{}, 145));
        getContext().setTheme(rs);
        setContentView(ResourceUtils.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, 48)));
        setCancelable(false);

        // 点击其他地方不显示
        setCanceledOnTouchOutside(false);

    }


}
