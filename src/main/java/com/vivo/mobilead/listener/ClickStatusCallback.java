package com.vivo.mobilead.listener;

/** An ad container that knows its last touch: when it was, whether it was a tap, whether it was touched at all. */
public interface ClickStatusCallback {
    long getTouchTime();

    boolean isClicked();

    boolean isTouchable();
}
