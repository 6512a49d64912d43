package com.vivo.mobilead.antifraud.context;

/** The anti-fraud server's policy: how many seconds an upload waits, and whether full collection is on. */
public class AppSettings {
    private final int retryLimit;
    private final boolean enabled;

    public AppSettings(int retryLimit, boolean enabled) {
        this.retryLimit = retryLimit;
        this.enabled = enabled;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
