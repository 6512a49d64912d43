/*
 * Shape-based click area that builds an AdClickEvent from the inherited touch coordinates on each
 * click and attaches the clicked view. It reports the event through ClickReporter and then
 * forwards it to the inherited clickListener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapeClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

/*
 *点击区域
 */
public class AdClickHolder extends ShapeClickView implements S7View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * style is passed unchanged to ShapeClickView.
     */
    public AdClickHolder(Context context, int style) {
        super(context, style);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 5);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 6}, 50);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 29);
    }


    @Override
    public void onClick(View v) {
        AdClickEvent clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
        clickEvent = clickEvent.setView(v);

        // The event is reported before the listener runs, and an exception here stops the listener
        // call.
        ClickReporter.report(v, clickEvent);
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }
    }


}
