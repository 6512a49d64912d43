package com.vivo.mobilead.model;

/** The last touch on an ad's view: where it started and ended, when it ended, and whether it was a tap. */
public class TouchInfo {
    private static final float TAP_SLOP = 10f;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
        endX = x;
        endY = y;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setTouch(boolean touch, long time) {
        this.touch = touch;
        this.touchTime = time;
    }

    public long getTouchTime() {
        return touchTime;
    }

    public boolean isTouch() {
        return touch;
    }

    /** A touch that ended where it started (within a few pixels) is a tap. */
    public boolean isClick() {
        return touch && Math.abs(endX - startX) <= TAP_SLOP && Math.abs(endY - startY) <= TAP_SLOP;
    }
}
