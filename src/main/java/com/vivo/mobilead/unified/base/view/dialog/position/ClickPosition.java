package com.vivo.mobilead.unified.base.view.dialog.position;

/** Where in a dialog a click fell. */
public class ClickPosition {
    private final int x;
    private final int y;

    public ClickPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
