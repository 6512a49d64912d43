/*
 * Carries one ad click from the view that caught it to the code that acts on it and reports it.
 * Values go in through chained setters that each return the same object, and create sets the
 * coordinates, auto-download flag and source in one call. The getters read values back, while the
 * public fields are written and read directly.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.constant.ClickSourceType;

/**
 * A click on an ad: where it fell (raw screen and view coordinates), what kind of click it was, the ad area it hit and
 * whether that area opens the ad, and the view's bounds and alpha for the report. levelLimit is the ad level from which
 * the click counts (-1: no limit).
 */
public class AdClickEvent {
    /**
     * Public with no setter, so callers assign it directly, as they do the four fields below.
     */
    public int levelLimit = -1;
    public int btnAlpha;
    public String btnCoordinate;
    public String adAlpha;
    public String adCoordinate;

    private int rawX;
    private int rawY;
    private int x;
    private int y;
    private boolean autoDownload;
    /**
     * Starts as NORMAL, but create and setClickSourceType store whatever they are given, null
     * included.
     */
    private ClickSourceType clickSourceType = ClickSourceType.NORMAL;
    private int area;
    private boolean handlerJump;
    private int clickMode;
    /**
     * Both offsets stay 0.0 until withOffsetX and withOffsetY set them.
     */
    private double offsetX;
    private double offsetY;
    /**
     * Held by reference, so the event keeps that view reachable for as long as the event itself is
     * kept.
     */
    private View view;
    private int triggerType;
    private int areaType;
    private int clickResult;
    private int scene;
    private int showStyle;
    private boolean specialTrigger;
    private String sourceAppend;
    private String requestId;
    private BackUrlInfo backUrlInfo;

    public static AdClickEvent create(int rawX, int rawY, int x, int y, boolean autoDownload, ClickSourceType sourceType) {
        // Each setter returns this, so create is one chain of six setters on a fresh event.
        return new AdClickEvent().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setAutoDownload(autoDownload)
                .setClickSourceType(sourceType);
    }

    public AdClickEvent setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickEvent setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickEvent setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickEvent setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickEvent setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickEvent setClickSourceType(ClickSourceType clickSourceType) {
        this.clickSourceType = clickSourceType;
        return this;
    }

    public AdClickEvent setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickEvent setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickEvent setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdClickEvent withOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickEvent withOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickEvent setView(View view) {
        this.view = view;
        return this;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ClickSourceType getClickSourceType() {
        return clickSourceType;
    }

    public int getArea() {
        return area;
    }

    public boolean isHandlerJump() {
        return handlerJump;
    }

    public int getClickMode() {
        return clickMode;
    }

    /** The click's offsets, -1 where the widget gives none. */
    public String getOffsets() {
        // Doubles print with a decimal part, so offsets 12 and -1 give "12.0,-1.0", and an event
        // whose offsets were never set gives "0.0,0.0".
        return offsetX + "," + offsetY;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public AdClickEvent setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickEvent setAreaType(int areaType) {
        this.areaType = areaType;
        return this;
    }

    public AdClickEvent setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickEvent setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public AdClickEvent setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        return this;
    }

    public AdClickEvent setSpecialTrigger(boolean specialTrigger) {
        this.specialTrigger = specialTrigger;
        return this;
    }

    public AdClickEvent setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickEvent setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Stored by reference, so the event holds the caller's own BackUrlInfo object.
     */
    public AdClickEvent setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /** How the click was made: 2 is a special trigger (a gesture the ad asks for), -1 a plain tap. */
    public int getTriggerType() {
        // Holds whatever setTriggerType stored, and 0 if it was never called.
        return triggerType;
    }

    public int getClickResult() {
        // Like the other ints here, this is 0 until its setter runs.
        return clickResult;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    /**
     * Null until setRequestId runs, as with sourceAppend.
     */
    public String getRequestId() {
        return requestId;
    }
}
