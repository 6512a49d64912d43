/*
 * Plain ad view that adds no behavior to PlainAdView beyond declaring S1View and holding three
 * string fields set through StringDecoder and XorStringDecoder.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.ad.view.PlainAdView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class AdPlainView2 extends PlainAdView implements S1View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 62);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{-85}, 153);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 10);

    public AdPlainView2(Context context) {
        super(context);
    }
}
