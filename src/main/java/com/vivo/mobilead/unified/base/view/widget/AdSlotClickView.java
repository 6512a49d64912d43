/*
 * Ad-slot view that reacts to clicks only when a listener is set. In that case it records the
 * inherited clickInfo and builds an AdClickEvent with fixed click mode and offsets plus
 * NativeManager area and jump data. It reports the event and always delivers it to the listener,
 * even if building or reporting throws.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdSlotBaseView;
import com.vivo.mobilead.util.ClickReporter;

/**
 * 广告区域
 */
public class AdSlotClickView extends AdSlotBaseView implements S2View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * Both shorter constructors chain down to the three-argument one, so the key setup runs
     * exactly once whichever is used.
     */
    public AdSlotClickView(Context context) {
        this(context, null);
    }

    public AdSlotClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AdSlotClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 89);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 43);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 218}, 239);
    }


    @Override
    public void onClick(View v) {

        // With no listener, the click is neither recorded nor reported.
        if (clickListener != null) {
            // Recorded before the event is built, so this happens even if the try block fails.
            this.recordClick(clickInfo);
            AdClickEvent clickEvent = new AdClickEvent();
            try {
                clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, true, ClickSourceType.WIDGET);
                // Sets click mode 1 and both offsets to -1.0. If getArea or handlerJump throws,
                // clickEvent keeps the create result, because the chain is assigned only when it
                // completes.
                clickEvent = clickEvent.setClickMode(1).withOffsetX(-1.0).withOffsetY(-1.0).setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));

                ClickReporter.report(v, clickEvent);
            } catch (Throwable e) {

            }
            clickListener.onAdClick(v, clickEvent);
        }
    }

}
