package com.vivo.ad.model;

/** The ad's click-area setting and where in it a click fell, for the monitor's click report. */
public class ClickArea {
    private final String config;
    private int x;
    private int y;

    public ClickArea(String config) {
        this.config = config;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return config + "@" + x + "," + y;
    }
}
