/*
 * RelativeLayout that records the latest touch into a TouchInfo and reports it through
 * ClickStatusCallback. ACTION_DOWN sets the start coordinate, and ACTION_UP sets the end
 * coordinate and a touch timestamp. ACTION_CANCEL sets only the timestamp. Every other action is
 * ignored, and each event is then passed to the superclass unchanged, so the getters always read
 * the most recent gesture state.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/***
 * 封装了一层RelativeLayout，跟踪最后一次touch的信息
 */
public class TouchTrackingRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {
    /**
     * One TouchInfo is shared by all gestures for this view's lifetime.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;

    public TouchTrackingRelativeLayout(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so the key setup
        // always runs.
        this(context, null);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 51);
        secondaryKey = XorStringDecoder.decode(new byte[]{54}, 5);
        tertiaryKey = XorStringDecoder.decode(new byte[]{(byte) 111}, 90);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this view, not the screen.
                touchInfo.setStartCoordinate(event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel has no end point, so only the time and touch flag change.
                touchInfo.setTouch(true, System.currentTimeMillis());

                break;
            case MotionEvent.ACTION_UP:
                // The end point is written first, then the time, so both refer to this UP.
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            default:
                break;
        }

        // Returning the superclass result keeps normal touch handling intact.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        // Returns the time written on the last UP or CANCEL, from System.currentTimeMillis().
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // TouchInfo alone decides whether the stored gesture counts as a click.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // Becomes true after the first UP or CANCEL this view receives.
        return touchInfo.isTouch();
    }
}
