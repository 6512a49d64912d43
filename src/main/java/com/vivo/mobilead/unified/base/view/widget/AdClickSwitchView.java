/*
 * Shape-based click area that can be styled either by a style int or by a float array of ratios.
 * On each click it builds an AdClickEvent from the inherited touch coordinates and enriches it
 * with NativeManager jump and area data. It reports the event and then forwards it to the
 * inherited clickListener, swallowing any Exception thrown while building or reporting.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapeClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

/**
 * 只需响应点击的点击区域
 */
public class AdClickSwitchView extends ShapeClickView implements S8View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * style is passed unchanged to ShapeClickView.
     */
    public AdClickSwitchView(Context context, int style) {
        super(context, style);
        primaryKey = XorStringDecoder.decode(new byte[]{(byte) 234}, 219);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 158}, 173);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 138}, 191);
    }

    /**
     * The ratios array goes straight to ShapeClickView; this constructor does no length or null
     * checks of its own.
     */
    public AdClickSwitchView(Context context, float[] ratios) {
        super(context, ratios);
        primaryKey = XorStringDecoder.decode(new byte[]{(byte) 131}, 178);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 12}, 63);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 241}, 196);
    }

    @Override
    public void onClick(View view) {
        // Fallback event used if create throws, so onAdClick always gets a non-null event.
        AdClickEvent clickEvent = new AdClickEvent();
        try {
            clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
            clickEvent = clickEvent.setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, clickEvent);
        } catch (Exception e) {

        }

        // The listener is called even when reporting failed.
        if (clickListener != null) {
            clickListener.onAdClick(view, clickEvent);
        }
    }
}
