/*
 * FrameLayout that records gesture start, end and time in a TouchInfo and hands them back through
 * the ClickStatusCallback getters. Unlike the other layouts, it has only the single-context
 * constructor.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public class TouchTrackingFrameView extends FrameLayout implements S9View, ClickStatusCallback {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 157);
    private String secondaryKey = StringDecoder.decode(new byte[]{}, 195);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{-47}, 228);

    public TouchTrackingFrameView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cases use the raw MotionEvent action values: 0 is ACTION_DOWN, 1 is ACTION_UP and 3
        // is ACTION_CANCEL, while ACTION_MOVE, which is 2, matches none of them.
        switch (event.getAction()) {
            case 0:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case 1:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // Cancel stamps the touch time without storing an end point.
            case 3:
                this.touchInfo.setTouch(true, System.currentTimeMillis());
        }

        // Every event is passed on, so the frame's normal touch handling still runs.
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
     * Final, so the getters and onTouchEvent always share one record.
     */
    private final TouchInfo touchInfo = new TouchInfo();
}
