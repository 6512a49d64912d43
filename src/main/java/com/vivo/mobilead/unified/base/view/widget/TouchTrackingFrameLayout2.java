/*
 * FrameLayout that logs each gesture into a TouchInfo and answers ClickStatusCallback queries from
 * it. Down sets the start point, up sets the end point and marks a touch with the current time,
 * and cancel only marks the touch. The getters read the touch time and the click and touch flags
 * back. The constructors chain to the three-argument form, adding null attributes and style 0 as
 * needed.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class TouchTrackingFrameLayout2 extends FrameLayout implements S1View, ClickStatusCallback {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 124);
    private String secondaryKey = StringDecoder.decode(new byte[]{}, 233);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{-40}, 236);

    public TouchTrackingFrameLayout2(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as ACTION_MOVE, match no case and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // This is the last case, so no break is needed; a cancelled gesture keeps no end
                // point.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
        }

        // If the layout is neither clickable nor long-clickable, the superclass returns false on
        // ACTION_DOWN. The UP or CANCEL of that gesture is then not delivered here, and only the
        // start point is recorded.
        return super.onTouchEvent(event);
    }

    public TouchTrackingFrameLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingFrameLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
     * Final and created with the layout; all three getters read from this one record.
     */
    private final TouchInfo touchInfo = new TouchInfo();
}
