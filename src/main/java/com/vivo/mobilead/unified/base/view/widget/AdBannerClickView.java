/*
 * Turns a tap on a banner slot into an AdClickEvent and hands it to the registered click listener.
 * onClick applies the base view's click state and builds the event from the touch points the base
 * view recorded. It sets both offsets to -1.0 and takes jump and area data for the clicked view
 * from NativeManager. It then reports the event through ClickReporter and notifies the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdSlotBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class AdBannerClickView extends AdSlotBaseView implements S9View {
    private String primaryKey = XorStringDecoder.decode(new byte[]{122}, 72);
    private String secondaryKey = StringDecoder.decode(new byte[]{}, 12);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 38);

    public AdBannerClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener the method returns at once, so the click state is not applied and the
        // click is not reported.
        if (this.clickListener == null) {
            return;
        }
        this.applyClickState(this.clickState);

        // Starts as an empty event so the listener still gets a non-null argument if building
        // throws; if only the report throws, click already holds the built event.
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
