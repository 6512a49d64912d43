/*
 * Native-ad click view that builds an AdClickEvent from the inherited touch coordinates on each
 * click. It adds NativeManager jump and area data, reports the event through ClickReporter and
 * then forwards it to the inherited clickListener. Building and reporting sit inside a Throwable
 * catch, so the listener is reached even after errors.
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
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ClickReporter;

/*
 * 广告点击view
 * */
public class NativeAdClickView extends StyledClickView implements S3View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    public NativeAdClickView(Context context, int style) {
        super(context, style);
        primaryKey = XorStringDecoder.decode(new byte[]{(byte) 169}, 154);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 2}, 54);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 118);
    }

    @Override
    public void onClick(View view) {

        // Fallback event kept if create throws.
        AdClickEvent clickEvent = new AdClickEvent();
        try {
            clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
            // If this chain throws, clickEvent still holds the create result, without jump or area
            // data.
            clickEvent = clickEvent.setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, clickEvent);
        } catch (Throwable e) {
        }

        // Runs whether or not the try block completed.
        if (clickListener != null) {
            clickListener.onAdClick(view, clickEvent);
        }
    }

}
