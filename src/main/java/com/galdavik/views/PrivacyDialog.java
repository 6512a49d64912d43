/*
 * A dialog that takes its style and layout from names resolved through ResourceUtils. It ignores
 * back presses and outside taps, so it closes only when code dismisses it.
 */
package com.galdavik.views;

import app.crypto.XorStringDecoder;

import android.app.Dialog;
import android.content.Context;

import com.galdavik.utils.ResourceUtils;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        int rs = ResourceUtils.getStyleId(getContext(), XorStringDecoder.decode(new byte[]{}, 33));
        getContext().setTheme(rs);
        setContentView(ResourceUtils.getLayoutId(getContext(), XorStringDecoder.decode(new byte[]{}, 160)));
        setCancelable(false);

        // 点击其他地方不显示
        setCanceledOnTouchOutside(false);

    }


}
