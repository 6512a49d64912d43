package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;

/** Told of a click on an ad's view. */
public interface AdClickListener {
    void onAdClick(View view, AdClickEvent event);
}
