/*
 * FrameLayout that records the latest touch into a TouchInfo and exposes it through
 * ClickStatusCallback. onTouchEvent writes the start coordinate on ACTION_DOWN, and the end
 * coordinate plus a timestamp on ACTION_UP. ACTION_CANCEL writes only the timestamp. The getters
 * simply read back from the same TouchInfo, so their values reflect the most recent gesture this
 * view handled.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

/***
 *广告View的容器，负责跟踪最后一次touch的信息
 */
public class TouchTrackingFrameLayout extends FrameLayout implements S8View, ClickStatusCallback {
    /**
     * Final and created once, so every gesture overwrites the same object rather than replacing
     * it.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    private String primaryKey;
    private String secondaryKey;
    private String tertiaryKey;


    /**
     * Both shorter constructors chain to the three-argument form, where the keys are set.
     */
    public TouchTrackingFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryKey = StringDecoder.decodeString(new byte[]{}, 29);
        secondaryKey = StringDecoder.decodeString(new byte[]{}, 173);
        tertiaryKey = StringDecoder.decodeString(new byte[]{}, 230);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is written; the end point and timestamp from the previous
                // gesture stay until UP or CANCEL.
                touchInfo.setStartCoordinate(event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is still marked as touched with the current time, but it
                // gets no end coordinate.
                touchInfo.setTouch(true, System.currentTimeMillis());

                break;
            case MotionEvent.ACTION_UP:
                // The end point is written before the touch time, so both are set by the time any
                // click handling runs.
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());

                break;
            default:
                break;
        }

        // Tracking never consumes the event itself; the superclass result decides that. Per
        // standard ViewGroup dispatch, this method only sees touches that no child consumed.
        return super.onTouchEvent(event);
    }


    @Override
    public long getTouchTime() {
        // Returns what TouchInfo holds; this class sets it only from System.currentTimeMillis() on
        // UP or CANCEL.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // The decision is made entirely by TouchInfo from the recorded coordinates and touch flag.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // Reflects the touch flag set to true on UP and CANCEL.
        return touchInfo.isTouch();
    }
}
