package com.vivo.mobilead.model;

/** A click on an ad; levelLimit is the ad level from which the click counts (-1: no limit). */
public class AdClickEvent {
    public int levelLimit = -1;
}
