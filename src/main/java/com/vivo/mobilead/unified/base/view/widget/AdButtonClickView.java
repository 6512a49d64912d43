/*
 * Builds an AdClickEvent from the recorded touch points when this styled button is clicked,
 * reports it, and then hands it to the listener if one is set. The fifth argument to create is
 * false here, and no offsets are set, unlike the banner and icon views.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

public class AdButtonClickView extends StyledClickView implements S1View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 26);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{-115}, 191);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{9}, 61);

    public AdButtonClickView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Kept as a plain event so that a failure in NativeManager or ClickReporter still leaves
        // something to pass on; the try block catches every Throwable.
        AdClickEvent click = new AdClickEvent();

        try {
            click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, false, ClickSourceType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, click);
        } catch (Throwable ignored) {
        }

        // Reporting has already happened even when no listener is set; only the callback is
        // skipped.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, click);
        }

    }
}
