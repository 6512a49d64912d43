package com.vivo.mobilead.model.event;

/** What the advertiser's monitor is told of. */
public enum MonitorEvent {
    EXPOSE, CLICK, VIDEO_START, VIDEO_COMPLETE
}
