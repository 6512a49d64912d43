/*
 * Interstitial click area that tracks its own touch coordinates instead of using inherited ones.
 * onTouchEvent stores the ACTION_UP position before delegating to the superclass, and the view
 * registers itself as its own OnClickListener. onClick then builds an AdClickEvent from those
 * stored values, adds NativeManager area and jump data, reports it, and forwards it to the
 * listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

/*
 * 插屏广告 点击区域
 * */
public class InterstitialTouchClickView extends InterstitialBaseView implements S8View {
    /**
     * Set only by setOnADWidgetClickListener; onClick reads this field, not any inherited
     * listener.
     */
    private AdClickListener clickListener;
    /**
     * All four coordinates start at 0, so a click with no prior ACTION_UP reports (0, 0, 0, 0).
     */
    private int rawX = 0;
    private int rawY = 0;
    private int localX = 0;
    private int localY = 0;
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    public InterstitialTouchClickView(Context context) {
        super(context);
        primaryKey = XorStringDecoder.decode(new byte[]{49}, 0);
        secondaryKey = XorStringDecoder.decode(new byte[]{(byte) 75}, 120);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 34);

        // Makes this view its own click handler, so the onClick below runs for its clicks.
        this.setOnClickListener(this);
    }


    /*
     * 点击事件，用作获取点击的坐标
     */
    @Override
    public void onClick(View v) {

        AdClickEvent clickEvent = new AdClickEvent();
        try {
            // Uses the coordinates captured in onTouchEvent.
            clickEvent = AdClickEvent.create(rawX, rawY, localX, localY, false, ClickSourceType.WIDGET);
            // If a lookup throws, the event from create is kept and still delivered.
            clickEvent = clickEvent.setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));

            ClickReporter.report(v, clickEvent);
        } catch (Exception e) {

        }

        if (clickListener != null) {
            clickListener.onAdClick(v, clickEvent);
        }


    }


    /*
     * 抬起时记录点击坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The float coordinates are truncated by the int cast, so a raw x of 120.7 is
                // stored as 120.
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                localX = (int) event.getX();
                localY = (int) event.getY();
                break;
        }
        // The coordinates are stored before this call, so a click raised from it already sees the
        // new values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdClickListener adClickListener) {
        // Passing null turns off forwarding; clicks are still reported.
        this.clickListener = adClickListener;
    }


}
