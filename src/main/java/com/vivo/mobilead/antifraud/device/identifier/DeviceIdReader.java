package com.vivo.mobilead.antifraud.device.identifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Reads a device identifier from one source; a reader gives it through getIdentifier or getDeviceId. */
public abstract class DeviceIdReader {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public String getIdentifier() {
        return getDeviceId();
    }

    public String getDeviceId() {
        return "";
    }

    /** The identifier, or "" when the source fails or takes longer than the timeout. */
    public String getIdentifierWithTimeout(long timeoutMillis) {
        Future<String> future = POOL.submit(this::getIdentifier);
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}
