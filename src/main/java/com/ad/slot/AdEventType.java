package com.ad.slot;

/** The steps of an ad session, in order: {@link ReportSession} moves only forward through them (it compares ordinals). */
public enum AdEventType {
    START, REQUESTED, RENDERED, SHOWN, LOADED, ERROR, PAUSED, CLOSED, AD_CLOSE, CLICK, LOAD_FAILED, SHOW, FINISHED, ended, noImage
}
