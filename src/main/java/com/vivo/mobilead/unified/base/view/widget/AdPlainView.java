/*
 * SimpleAdView subclass tagged with S8View; it adds no behaviour beyond its constructor.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.ad.view.SimpleAdView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdPlainView extends SimpleAdView implements S8View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * Only the Context constructor exists, so the view must be created in code rather than
     * inflated.
     */
    public AdPlainView(Context context) {
        super(context);
        primaryKey = XorStringDecoder.decode(new byte[]{82}, 99);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 145);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 21);
    }
}
