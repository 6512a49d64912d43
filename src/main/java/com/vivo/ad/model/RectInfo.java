/*
 * A mutable rectangle whose four edges start at 0 and are set one at a time. The setters never
 * check that left ≤ right or top ≤ bottom, so a width computed as right − left can come out
 * negative.
 */
package com.vivo.ad.model;

/** A rectangle's four edges in pixels, as a template describes an area. */
public class RectInfo {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
