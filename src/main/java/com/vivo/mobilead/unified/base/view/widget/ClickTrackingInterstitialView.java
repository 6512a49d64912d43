/*
 * Interstitial view that registers itself as its own click handler and keeps its own listener and
 * touch coordinates. onTouchEvent stores the raw and local positions of each ACTION_UP before the
 * superclass handles the event. The click that follows therefore builds its event from where the
 * finger lifted. onClick adds NativeManager's area and jump data, reports the event and passes it
 * to the listener set through setOnADWidgetClickListener.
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
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class ClickTrackingInterstitialView extends InterstitialBaseView implements S1View {
    public ClickTrackingInterstitialView(Context context) {
        super(context);
        // Without this registration, taps on the view would never reach onClick.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Fallback if building or reporting throws an Exception; the listener still receives this
        // event.
        AdClickEvent click = new AdClickEvent();
        try {
            click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, false, ClickSourceType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            ClickReporter.report(view, click);
        } catch (Exception e) {
        }
        if (null != this.clickListener) {
            this.clickListener.onAdClick(view, click);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift-off is recorded; down and move positions are ignored. The float positions
        // are truncated by the cast, so 120.7 becomes 120.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Runs after the fields are set, so the click that follows this ACTION_UP reads the new
        // coordinates.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    private AdClickListener clickListener;
    /**
     * All four positions stay 0 until the first ACTION_UP arrives.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private String primaryKey = XorStringDecoder.decode(new byte[]{41}, 24);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{-75}, 135);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 6);
}
