/*
 * Base for ad views that record each touch before a click is handled. dispatchTouchEvent fills the
 * TouchInfo and the coordinate fields, then the normal dispatch reaches onClick, which subclasses
 * implement and which can read them along with clickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.unified.base.callback.AdClickListener;

/**
 * An ad's view that takes clicks: it keeps where the last touch fell (screen and view coordinates) for the click that
 * follows and whether it was a tap, and its subclass's onClick tells the ad's click listener.
 */
public abstract class ClickableBaseView extends TextView implements View.OnClickListener, ClickStatusCallback {
    /**
     * Filled by dispatchTouchEvent; the ClickStatusCallback getters read from it.
     */
    private final TouchInfo lastTouch = new TouchInfo();
    /**
     * Screen coordinates of the latest down or up, so after a tap they hold where the finger
     * lifted.
     */
    protected int rawTouchX;
    protected int rawTouchY;
    /**
     * The same touch in the view's own coordinates.
     */
    protected int touchX;
    protected int touchY;
    protected AdClickListener clickListener;

    public ClickableBaseView(Context context) {
        this(context, null);
    }

    public ClickableBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so every click lands in the subclass's onClick.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouch.setStartCoordinate(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            lastTouch.setEndCoordinate(event.getX(), event.getY());
            // Only the up stamps the touch time, so getTouchTime is the time of the last lift.
            lastTouch.setTouch(true, System.currentTimeMillis());
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Passed on unchanged so the view still turns the touch into a click.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        return lastTouch.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return lastTouch.isClick();
    }

    @Override
    public boolean isTouchable() {
        return lastTouch.isTouch();
    }
}
