/*
 * Reports a click on this ad view and forwards the same event to the listener, if any. The event
 * carries the raw and local touch points recorded by the base view and the clicked view itself.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

public class AdClickView extends ClickableAdView implements S1View {
    private String primaryKey = XorStringDecoder.decode(new byte[]{-17}, 222);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{38}, 20);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 212);

    public AdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdClickEvent click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, false, ClickSourceType.CLICK).setView(view);
        // Nothing catches a failure here, so if reporting throws, the listener is not called.
        ClickReporter.report(view, click);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, click);
        }

    }
}
