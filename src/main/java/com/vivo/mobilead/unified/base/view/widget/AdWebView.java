/*
 * CommonWebView subclass tagged with S5View; it adds no behaviour beyond its constructor.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;

    /**
     * isResetFontSize is passed unchanged to CommonWebView.
     */
    public AdWebView(Context context, boolean isResetFontSize) {
        super(context, isResetFontSize);
        primaryKey = XorStringDecoder.decode(new byte[]{101}, 87);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 237);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 61);
    }
}
