/*
 * Turns a click on this label view into an AdClickEvent with the recorded touch points and the
 * clicked view attached, reports it through ClickReporter, then passes it to the listener when one
 * is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLabelView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ClickReporter;

public class AdCloseClickView extends ClickableLabelView implements S3View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 153);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{-107}, 161);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{99}, 86);

    public AdCloseClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdClickEvent click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, false, ClickSourceType.CLICK).setView(view);
        // Reporting runs first and without a try block, so an exception there stops the listener
        // from being called.
        ClickReporter.report(view, click);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, click);
        }
    }
}
