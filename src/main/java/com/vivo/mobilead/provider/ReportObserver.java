/*
 * Content observer that, on any change notification, passes its stored type and argument back to
 * its StatsReporter through postEvent, so the worker queries that value again; without an owner it
 * only logs an error.
 */
package com.vivo.mobilead.provider;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.database.ContentObserver;

public class ReportObserver extends ContentObserver {

    private StatsReporter owner;
    private int type;
    private String arg;

    public ReportObserver(StatsReporter client, int type, String arg) {
        super(null);
        owner = client;
        this.type = type;
        this.arg = arg;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.postEvent(type, arg);
        } else {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 81), XorStringDecoder.decode(new byte[]{}, 137));
        }
    }
}
