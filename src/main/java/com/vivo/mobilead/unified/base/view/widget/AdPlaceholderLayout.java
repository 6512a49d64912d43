/*
 * Plain FrameLayout that serves as an ad container and is tagged with the S14View interface; it
 * adds no layout or touch behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * 广告容器
 */
public class AdPlaceholderLayout extends FrameLayout implements S14View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * Only a Context constructor is declared, so LayoutInflater cannot build this view from XML.
     */
    public AdPlaceholderLayout(@NonNull Context context) {
        super(context);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 97);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 202);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 0}, 52);
    }
}
