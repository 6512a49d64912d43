/*
 * Builds and reports an AdClickEvent when this icon is clicked, but only if a listener is
 * registered, then passes the event to that listener. Both offsets are set to -1.0, and the jump
 * and area data for the clicked view come from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableBaseView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;

public class AdIconClickView extends ClickableBaseView implements S9View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 127);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{2}, 54);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{120}, 77);

    public AdIconClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Returning early here skips the report as well, so a click with no listener leaves no
        // record.
        if (this.clickListener == null) {
            return;
        }

        // Used as the event if building throws; the catch takes any Throwable.
        AdClickEvent click = new AdClickEvent();
        try {
            click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, true, ClickSourceType.CLICK)
                    .withOffsetY(-1.0).withOffsetX(-1.0).setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, click);
        } catch (Throwable ignored) {
        }
        this.clickListener.onAdClick(view, click);
    }
}
