/*
 * LinearLayout that tracks the latest touch in a TouchInfo and exposes it through
 * ClickStatusCallback. ACTION_DOWN stores the start point, ACTION_UP stores the end point and a
 * timestamp, and ACTION_CANCEL stores only the timestamp. The three getters read back from that
 * same TouchInfo.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/***
 * 封装了一层LinearLayout，跟踪最后一次touch的信息
 * */
public class TouchTrackingLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {
    private final TouchInfo touchInfo = new TouchInfo();
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * Only a Context constructor is declared, so this layout cannot be inflated from XML.
     */
    public TouchTrackingLinearLayout(Context context) {
        super(context);
        primaryKey = XorStringDecoder.decode(new byte[]{45}, 30);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 86);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 11);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point changes; the previous end point is kept until the next UP.
                touchInfo.setStartCoordinate(event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_CANCEL:
                // Marks the touch with the current time even though the gesture did not finish.
                touchInfo.setTouch(true, System.currentTimeMillis());

                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                // Set after the end point, so both describe the same gesture.
                touchInfo.setTouch(true, System.currentTimeMillis());

                break;
            default:
                break;
        }

        // Recording does not consume the event; the superclass return value decides that.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        // The value is epoch milliseconds, as written on UP or CANCEL.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // Delegates the click decision to TouchInfo.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // Returns the flag set to true on UP and CANCEL.
        return touchInfo.isTouch();
    }

}
