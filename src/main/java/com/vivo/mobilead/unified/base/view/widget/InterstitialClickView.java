/*
 * Interstitial click area: each click becomes an AdClickEvent built from the inherited touch
 * coordinates and tagged with the clicked view. The event goes through ClickReporter and then to
 * the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

/*
 * 插屏广告 点击区域
 * */
public class InterstitialClickView extends InterstitialBaseView implements S7View {
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    public InterstitialClickView(Context context) {
        super(context);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 235);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 159}, 171);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 47}, 26);
    }

    /*
     * 点击事件，用作获取点击的坐标
     */
    @Override
    public void onClick(View v) {

        // The coordinates come from InterstitialBaseView fields, not from this class.
        AdClickEvent clickEvent = AdClickEvent.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET);
        clickEvent = clickEvent.setView(v);
        // There is no exception handling, so a failure in create, setView or report skips the
        // listener.
        ClickReporter.report(v, clickEvent);
        // With a null listener the click is reported only.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }

    }

}
