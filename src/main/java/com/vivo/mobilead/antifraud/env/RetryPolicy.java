package com.vivo.mobilead.antifraud.env;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.util.CacheCleaner;

/** Whether an upload may not wait for the policy's delay: while the system restricts the app's background data. */
public class RetryPolicy {
    public static boolean isRetryBlocked() {
        return AppContextHolder.context != null && CacheCleaner.isRestricted(AppContextHolder.context);
    }
}
