package com.vivo.mobilead.util;

/** Told when an ad page is destroyed. */
public interface PageListener {
    void onPageDestroyed();
}
