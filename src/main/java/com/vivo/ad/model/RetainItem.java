package com.vivo.ad.model;

/** One offer of the retain dialog: how many seconds of the video are left to earn the reward. */
public class RetainItem {
    private final int countdown;

    public RetainItem(int countdown) {
        this.countdown = countdown;
    }

    public int getCountdown() {
        return countdown;
    }
}
