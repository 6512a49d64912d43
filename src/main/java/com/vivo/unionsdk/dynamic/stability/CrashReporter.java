package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

/** Reports the SDK's failures: logged, and sent as an event with the stack when the failure ends an SDK call. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** {@code fatal}: the failure ended a call of the game's. */
    public void report(Throwable throwable, boolean fatal) {
        LOG.e("CrashReporter", "sdk failure, fatal " + fatal, throwable);
        if (fatal && context != null) {
            PayReporter.reportEvent(context, "crash", Log.getStackTraceString(throwable));
        }
    }

    public void reportCrash(Throwable throwable, boolean fatal) {
        report(throwable, fatal);
    }
}
