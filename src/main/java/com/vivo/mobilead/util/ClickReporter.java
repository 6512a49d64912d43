package com.vivo.mobilead.util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Counts the SDK's ad requests since the start, and numbers each ad request. */
public class ClickReporter {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final AtomicLong REQUEST_ID = new AtomicLong(System.currentTimeMillis());

    /** An ad list of this type is requested. */
    public static void record(int adType) {
        COUNT.incrementAndGet();
    }

    public static int getCount() {
        return COUNT.get();
    }

    public static long getRequestId() {
        return REQUEST_ID.incrementAndGet();
    }
}
