/*
 * Ad button that turns each click into an AdClickEvent built from the inherited
 * rawTouchX/rawTouchY/touchX/touchY fields. It adds jump and area data from the NativeManager
 * singleton, reports the event through ClickReporter, then forwards it to the inherited
 * clickListener. Any exception while building or reporting is swallowed, so the listener is still
 * called.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

/**
 *点击view，只需响应点击
 */
public class AdClickButton extends StyledClickView implements S8View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;

    public AdClickButton(Context context, int style) {
        super(context, style);
        primaryKey = XorStringDecoder.decode(new byte[]{31}, 46);
        secondaryKey = XorStringDecoder.decode(new byte[]{103}, 84);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 156);
    }

    @Override
    public void onClick(View v) {
        // Kept as the fallback if create throws, so the listener never receives null.
        AdClickEvent clickEvent = new AdClickEvent();
        try {
            clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
            // If either NativeManager call throws, clickEvent keeps the value from create, because
            // the chained result is assigned only after the whole chain succeeds.
            clickEvent = clickEvent.setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));

            ClickReporter.report(v, clickEvent);
        } catch (Exception e) {

        }

        // A null listener is allowed; the click is still reported but not forwarded.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }
    }
}
