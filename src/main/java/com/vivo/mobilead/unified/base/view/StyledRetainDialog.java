package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdItem2;

/**
 * The retain dialog that also offers the ad (its button, 503): shown while the ad has been on screen for less than
 * the countdown (s), it keeps the time the ad was shown.
 */
public class StyledRetainDialog extends SimpleRetainDialog {
    private final int countdown;
    private long showTime;

    public StyledRetainDialog(Context context, int countdown) {
        super(context);
        this.countdown = countdown;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public void setData(AdItem2 item) {
        super.setData(item);
        addButton(android.R.string.search_go, 503);
    }

    /** Its title counts the seconds left of the countdown since the ad was shown. */
    @Override
    protected void onStart() {
        super.onStart();
        if (countdown > 0) {
            setTitle(String.valueOf(Math.max(0, countdown - (int) ((System.currentTimeMillis() - showTime) / 1000))));
        }
    }
}
