package com.ad.render.view;

/** Told once when an ad view closes. */
public interface CloseListener {
    void onClose();
}
