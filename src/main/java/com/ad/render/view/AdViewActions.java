package com.ad.render.view;

import com.ad.slot.AdContext;

/** What the native-ad manager does with an ad view: show it in a slot's context, take its click, close it. */
public interface AdViewActions {
    void onShow(AdContext context);

    void onClick();

    void release();

    void setCloseListener(CloseListener listener);

    default void show(AdContext context) {
        onShow(context);
    }

    default void close() {
        release();
    }
}
