/*
 * Click panel that builds an AdClickEvent from the inherited touch coordinates on each click and
 * tags it with the clicked view. It reports the event via ClickReporter and then passes it to the
 * inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SimpleClickView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

/*
 *被点击区域
 */
public class AdClickPanel extends SimpleClickView implements S7View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * The keys are assigned in a different order from the sibling widgets; no assignment depends
     * on another.
     */
    public AdClickPanel(Context context) {
        super(context);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 173);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 168);
        primaryKey = XorStringDecoder.decode(new byte[]{43}, 26);
    }

    /*
     * 点击事件，用作获取点击的坐标
     */
    @Override
    public void onClick(View v) {
        AdClickEvent clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
        clickEvent = clickEvent.setView(v);
        // This call is unguarded: if it throws, the listener below is never reached.
        ClickReporter.report(v, clickEvent);
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }
    }


}
