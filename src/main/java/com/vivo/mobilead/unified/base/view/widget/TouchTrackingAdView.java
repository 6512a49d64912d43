/*
 * Clickable ad view that records each gesture in a TouchInfo and reports clicks. onTouchEvent
 * writes the start point on ACTION_DOWN, the end point and current time on ACTION_UP, and only the
 * time on ACTION_CANCEL. The three overridden getters read back from that same TouchInfo. onClick
 * builds, reports and forwards an event only when a listener is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.ClickableBaseView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.ClickReporter;

public class TouchTrackingAdView extends ClickableBaseView implements S6View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 58);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{-84}, 152);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{80}, 101);

    public TouchTrackingAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(final View view) {
        // With no listener, the click is neither built nor reported.
        if (this.clickListener != null) {
            AdClickEvent click = AdClickEvent.create(this.rawTouchX, this.rawTouchY,
                    this.touchX, this.touchY, true,
                    ClickSourceType.CLICK).setView(view);
            ClickReporter.report(view, click);
            this.clickListener.onAdClick(view, click);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, up and cancel, such as moves or secondary-pointer actions,
        // leave the touch record unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // A cancelled gesture still counts as a touch and gets a timestamp, but no end point
            // is stored.
            case MotionEvent.ACTION_CANCEL:
                this.touchInfo.setTouch(true, System.currentTimeMillis());
        }

        // The superclass still sees every event, so normal click handling and the call to onClick
        // go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }

    /**
     * Final and created with the view, so the getters always read the same record that
     * onTouchEvent writes.
     */
    private final TouchInfo touchInfo = new TouchInfo();
}
