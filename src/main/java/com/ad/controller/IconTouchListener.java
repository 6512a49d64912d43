/*
 * On each touch-down, stores the touch point in the RewardVideoController as fractions of the
 * watched view's measured size. It returns false, so the event still reaches other handlers.
 */
package com.ad.controller;

import android.view.MotionEvent;
import android.view.View;

public class IconTouchListener implements View.OnTouchListener {
    public View view;
    public RewardVideoController tracker;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float width = this.view.getMeasuredWidth();
            float height = this.view.getMeasuredHeight();
            float eventX = event.getX();
            float eventY = event.getY();
            // For example, x=150 on a 300-pixel-wide view stores 0.5. A zero measured size gives
            // infinity, or NaN when the coordinate is also zero.
            RewardVideoController.setTouchX(tracker, eventX / width);
            RewardVideoController.setTouchY(tracker, eventY / height);
        }
        return false;
    }
}
