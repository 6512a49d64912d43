/*
 * Click area that turns each click into an AdClickEvent built from the inherited touch coordinates
 * and attaches the clicked view. It reports the event through ClickReporter and then passes it to
 * the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SimpleClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

/*
 * 被点击区域
 */
public class AdClickContainer extends SimpleClickView implements S8View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    public AdClickContainer(Context context) {
        super(context);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 115);
        secondaryKey = XorStringDecoder.decode(new byte[]{65}, 114);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 190);
    }

    /*
     * 点击事件，用作获取点击的坐标
     */
    @Override
    public void onClick(View v) {
        AdClickEvent clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
        clickEvent = clickEvent.setView(v);
        // There is no try/catch here, so an exception from create, setView or report leaves
        // onClick before the listener is notified.
        ClickReporter.report(v, clickEvent);
        // With no listener the click is still reported, just not forwarded.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }
    }


}
