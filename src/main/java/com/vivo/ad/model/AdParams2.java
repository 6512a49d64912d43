package com.vivo.ad.model;

/** Where on an ad a click landed: the clicked area's edges, and whether the area is reported. */
public class AdParams2 {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean enabled;

    public AdParams2(int left, int top, int right, int bottom, boolean enabled) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.enabled = enabled;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
