/*
 * Root-level click view whose click handling matches the NativeManager-based widgets. It builds an
 * AdClickEvent, adds jump and area data, reports the event and forwards it to the inherited
 * clickListener, swallowing any Exception along the way.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RootClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.ClickReporter;

/*
 * 点击区域
 */
public class AdClickRootView extends RootClickView implements S2View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    public AdClickRootView(Context context) {
        super(context);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 141);
        secondaryKey = XorStringDecoder.decode(new byte[]{-72}, 140);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 211);
    }

    @Override
    public void onClick(View v) {

        // Fallback event handed to the listener if create throws.
        AdClickEvent clickEvent = new AdClickEvent();
        try {
            // Differs from the sibling widgets only in passing true instead of false as the fifth
            // argument to create.
            clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, true, ClickSourceType.WIDGET);
            // If a NativeManager lookup throws, the event from create is still delivered, without
            // jump or area data.
            clickEvent = clickEvent.setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, clickEvent);
        } catch (Exception e) {

        }

        // Reached whether or not the try block failed.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }
    }

}
