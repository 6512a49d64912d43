/*
 * An immutable width and height pair. Both values are stored unchecked, so zero or negative sizes
 * are kept.
 */
package com.vivo.ad.model;

/** A screen's size in pixels. */
public class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
