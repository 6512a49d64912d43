package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;

/** Reports how the SDK client was loaded and how a plug-in install went. */
public final class StabilityReporter {
    private StabilityReporter() {
    }

    /** How long the client took to load, to start and in all. */
    public static class ComponentInfo {
        public long loadTime;
        public long initTime;
        public long totalTime;

        @Override
        public String toString() {
            return "load " + loadTime + " ms, init " + initTime + " ms, total " + totalTime + " ms";
        }
    }

    /** The way the client was loaded (0 plug-in, 1 default, 2 plug-in failed, 3 timed out) and its times. */
    public static void report(Context context, int loadType, ComponentInfo info) {
        PayReporter.reportEvent(context, "client_load", String.valueOf(loadType), String.valueOf(info.loadTime));
    }

    /** The load status of a plug-in package. */
    public static void report(Context context, int status, String packageName, int kind) {
        PayReporter.reportEvent(context, "plugin_load", String.valueOf(status), packageName, String.valueOf(kind));
    }

    public static void reportInstallResult(Context context, int result, int reason, String version) {
        PayReporter.reportEvent(context, "plugin_install", String.valueOf(result), String.valueOf(reason), version);
    }

    public static void recordVersion(Context context, String version) {
        PayReporter.reportEvent(context, "plugin_version", version);
    }
}
