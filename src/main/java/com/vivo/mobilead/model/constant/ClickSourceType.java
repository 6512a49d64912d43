package com.vivo.mobilead.model.constant;

/** Where an ad click came from: a plain tap on the ad, one of its click widgets, the ad's own handling, a gesture. */
public enum ClickSourceType {
    CLICK, WIDGET, NORMAL, GESTURE
}
