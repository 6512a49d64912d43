package com.vivo.mobilead.antifraud.context.policy;

/** The upload policy that the anti-fraud server sends with an answer: interval and threshold. */
public class PolicyStore {
    private static final PolicyStore INSTANCE = new PolicyStore();
    private volatile int interval = -1;
    private volatile int threshold = -1;

    public static PolicyStore getInstance() {
        return INSTANCE;
    }

    public void update(int interval, int threshold) {
        this.interval = interval;
        this.threshold = threshold;
    }

    public boolean hasPolicy() {
        return interval >= 0 && threshold >= 0;
    }

    public int getInterval() {
        return interval;
    }

    public int getThreshold() {
        return threshold;
    }
}
